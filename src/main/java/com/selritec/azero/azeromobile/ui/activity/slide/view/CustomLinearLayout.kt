/*
 * Keeps a vertical drag inside this layout from being taken over by the parent. Touch down blocks
 * parent interception. The following moves decide whether the gesture is a vertical drag past the
 * system touch slop, and up or cancel releases the parent. Every event still goes on to the normal
 * dispatch.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import kotlin.math.abs

class CustomLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f

    private val touchSlop: Int
    private var isDragged = false

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                isDragged = false
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isDragged) {
                    val dx = abs(ev.x - downX)
                    val dy = abs(ev.y - downY)

                    // Vertical movement past the touch slop keeps the touch stream away from the
                    // parent; jitter within the slop decides nothing yet.
                    isDragged = dy > dx && dy > touchSlop

                    // Any move that is not yet a vertical drag hands interception back, so a
                    // horizontal swipe such as dx 20, dy 10 can go to the parent. Once isDragged
                    // is true, later moves skip this block until up or cancel.
                    parent.requestDisallowInterceptTouchEvent(isDragged)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isDragged = false
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
