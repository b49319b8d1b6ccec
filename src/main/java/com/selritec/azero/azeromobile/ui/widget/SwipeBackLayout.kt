/*
 * Adds a swipe-right-to-go-back gesture to an activity by wrapping its content view. A touch in
 * the left half borrows the previous activity's content view and places it beneath this layout in
 * the current window. Horizontal drags then shift the own content right to reveal it. On release,
 * an animation either slides the content off and finishes the activity, or slides it back.
 * isAttachPreActivity keeps attach and detach paired, and the top-level swiping flag marks a
 * running swipe.
 */
package com.selritec.azero.azeromobile.ui.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.selritec.azero.azeromobile.manager.ActivityLifecycleManager
import com.selritec.azero.azeromobile.utils.Utils
import com.selritec.azero.azeromobile.utils.screenWidth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.math.abs

/**
 * Instances come only from attachToActivity.
 */
class SwipeBackLayout private constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val activity: Activity

    companion object {

        @JvmStatic
        fun attachToActivity(activity: Activity) {
            // Call once the content is set, since attach takes the decor view's first child as the
            // content.
            SwipeBackLayout(activity).attach()
        }
    }

    /**
     * windowWidth is the screen width behind the half-screen, one-third and duration calculations.
     */
    private val touchSlop: Int
    private val windowWidth: Int
    /**
     * latestPoint holds the last raw position so each move adds only its delta; offsetX is the
     * total rightward drag, applied as translation.
     */
    private val latestPoint = PointF()
    private var downX = 0f
    private var offsetX = 0f

    /**
     * Kept so detach can return the same view to the same window.
     */
    private var preActivity: Activity? = null
    private var preContentView: View? = null
    private lateinit var contentView: View

    /**
     * preContentView是否已经add至当前的Activity的Window中
     */
    private var isAttachPreActivity = false

    /**
     * 退出时是否绘制上一个页面的内容
     */
    private var needDrawPreView = false

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        activity = Utils.findActivity(context) ?: throw RuntimeException("SwipeLayout must attach to activity")
        windowWidth = activity.screenWidth
        // Lets draw run for this layout, which may paint the previous page's view.
        setWillNotDraw(false)
    }

    /**
     * A child that asks not to be intercepted is handling the gesture itself, so the borrowed page
     * is returned at once.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
        detachPreActivity()
    }

    /**
     * Puts this layout in the decor view in place of the content, so translating contentView moves
     * the whole page.
     */
    private fun attach() {
        val decorView = activity.window.decorView as ViewGroup
        contentView = decorView.getChildAt(0)
        decorView.removeView(contentView)
        this.addView(contentView)
        decorView.addView(this)
    }

    private fun attachPreActivity() {
        Log.i(TAG, "try to attach to pre activity")
        if (isAttachPreActivity) {
            Log.i(TAG, "already attach to pre activity")
            return
        }
        preActivity = ActivityLifecycleManager.getInstance().getPreActivity()
        preActivity?.let {
            val contentDecorView = this.activity.window.decorView as ViewGroup
            val preDecorView = it.window.decorView as ViewGroup
            val preView = preDecorView.getChildAt(0)
            // The previous window's content sits inside its own SwipeBackLayout when one was
            // attached there, otherwise directly in the decor view.
            if (preView is SwipeBackLayout) {
                preContentView = preView.getChildAt(0)
                preView.removeView(preContentView)
            } else {
                preContentView = preView
                preDecorView.removeView(preView)
            }
            // It is removed from its old parent first, because a view has one parent; index 0
            // keeps it under this layout.
            contentDecorView.addView(preContentView, 0)
            isAttachPreActivity = true
        } ?: Log.e(TAG, "cannot attach to top activity")
    }

    /**
     * Reverses attachPreActivity. It does nothing when no view is borrowed.
     */
    private fun detachPreActivity() {
        if (!isAttachPreActivity) {
            return
        }
        Log.i(TAG, "detach from Activity")
        val decorView = this.activity.window.decorView as ViewGroup
        val preDecorView = this.preActivity!!.window.decorView as ViewGroup
        decorView.removeView(preContentView)
        val preView = preDecorView.getChildAt(0)
        if (preView is SwipeBackLayout) {
            preView.addView(preContentView, 0)
        } else {
            preDecorView.addView(preContentView, 0)
        }
        isAttachPreActivity = false
    }

    fun release() {
        detachPreActivity()
    }

    /**
     * Watches gestures and decides when to take them from children; the page is borrowed on down
     * in case a drag follows.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            //已经child已经在继续处理事件了 如果自己拦截了事件就无法继续响应事件了
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                latestPoint.set(event.rawX, event.rawY)
                if (event.x <= windowWidth / 2) {
                    attachPreActivity()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (downX > windowWidth / 2) {
                    return false
                }
                // Intercepts when a step passes the slop and is over 1.5 times the vertical step,
                // e.g. slop 24, dx 30, dy 15: 30 > 24 and 30 > 22.5.
                val offsetX = event.rawX - latestPoint.x
                val offsetY = event.rawY - latestPoint.y
                latestPoint.set(event.rawX, event.rawY)
                //水平滑动足够长且以水平方向为主时，由本layout拦截事件
                return abs(offsetX) > touchSlop && (abs(offsetX) > abs(offsetY) * 1.5)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // A gesture that ended without interception gives the borrowed page back.
                detachPreActivity()
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        //按下位置在屏幕右半边时不处理滑动返回
        if (event.x > windowWidth / 2 && event.actionMasked == MotionEvent.ACTION_DOWN) {
            // Also returns any borrowed page before default handling.
            detachPreActivity()
            return super.onTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                latestPoint.set(event.rawX, event.rawY)
                attachPreActivity()
            }
            MotionEvent.ACTION_MOVE -> {
                swiping = true
                val offsetX = event.rawX - latestPoint.x
                this.offsetX += offsetX
                // The content never moves left of its resting place.
                if (this.offsetX < 0) {
                    this.offsetX = 0f
                }
                contentView.translationX = this.offsetX
                latestPoint.set(event.rawX, event.rawY)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Exits at a third of the width or more, e.g. 360 px on a 1080 px screen;
                // otherwise it springs back.
                if (offsetX >= windowWidth / 3) {
                    startAnim(true)
                } else {
                    startAnim(false)
                }
            }
        }
        return true
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Set only after an exit animation, so the previous page stays painted while the activity
        // finishes.
        if (needDrawPreView) {
            preContentView?.draw(canvas)
        }

    }

    /**
     * Animates offsetX to the full width on exit or to zero otherwise, copying each value into
     * contentView.translationX.
     */
    private fun startAnim(exit: Boolean) {
        val animator = ObjectAnimator()
        if (exit) {
            animator.interpolator = AccelerateInterpolator()
            animator.setFloatValues(offsetX, windowWidth.toFloat())
            animator.addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The borrowed view must go back before finish so the previous activity shows
                    // its own content.
                    detachPreActivity()
                    needDrawPreView = true
                    invalidate()
                    activity.finish()
                    // Dispatchers.Main.immediate runs this at once on the main thread, right after
                    // finish(), so the default exit animation is replaced.
                    CoroutineScope(Dispatchers.Main.immediate).launch {
                        activity.overridePendingTransition(0, 0)
                    }
                    swiping = false
                }
            })
        } else {
            animator.interpolator = DecelerateInterpolator()
            animator.setFloatValues(offsetX, 0f)
            animator.addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Resets the drag so the next swipe starts from zero.
                    offsetX = 0f
                    detachPreActivity()
                    swiping = false
                }
            })
        }
        // Duration scales with the dragged share: offsetX 360 of 1080 gives 200 * 0.333, about 66
        // ms.
        animator.duration = (200 * (offsetX / windowWidth)).toLong()
        animator.addUpdateListener {
            offsetX = it.animatedValue as Float
            contentView.translationX = offsetX
        }
        animator.start()
    }
}

private const val TAG = "SwipeBackLayout"

/**
 * 是否正在滑动返回
 */
var swiping = false
