package com.selritec.azero.azeromobile.ui.activity.slide.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.selritec.azero.azeromobile.R
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

/**
 * The music card's seek bar: an arc open at the bottom around the cover, progress 0 to 1000 along
 * it, with a thumb to drag. Only touches on the arc's ring are taken, so a tap inside it reaches
 * the cover below.
 */
class ArcSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    interface OnProgressChangeListener {
        fun onProgressChanged(seekBar: ArcSeekBar, progress: Int, isUser: Boolean)
        fun onStartTrackingTouch(seekBar: ArcSeekBar)
        /** A drag that ended without a seek (cancelled). */
        fun onTrackingEnd(seekBar: ArcSeekBar?)
        fun onStopTrackingTouch(seekBar: ArcSeekBar)
    }

    private val strokeWidth = resources.displayMetrics.density * 4
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = this@ArcSeekBar.strokeWidth; strokeCap = Paint.Cap.ROUND
        color = Color.argb(0x55, 0xFF, 0xFF, 0xFF)
    }
    private val progressPaint = Paint(trackPaint).apply { color = ContextCompat.getColor(context, R.color.arc_colors) }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val arcRect = RectF()
    private var listener: OnProgressChangeListener? = null
    private var tracking = false

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, MAX)
            invalidate()
        }

    fun setOnProgressChangeListener(l: OnProgressChangeListener?) {
        listener = l
    }

    fun resetSeekBar() {
        progress = 0
    }

    override fun onDraw(canvas: Canvas) {
        val radius = min(width, height) / 2f - strokeWidth * 2
        val cx = width / 2f
        val cy = height / 2f
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint)
        val sweep = SWEEP_ANGLE * progress / MAX
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint)
        val thumb = Math.toRadians((START_ANGLE + sweep).toDouble())
        canvas.drawCircle(cx + radius * Math.cos(thumb).toFloat(), cy + radius * Math.sin(thumb).toFloat(), strokeWidth * 1.5f, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!isOnRing(event.x, event.y)) return false
                tracking = true
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this)
                moveTo(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> if (tracking) moveTo(event.x, event.y)
            MotionEvent.ACTION_UP -> if (tracking) {
                tracking = false
                moveTo(event.x, event.y)
                listener?.onStopTrackingTouch(this)
            }
            MotionEvent.ACTION_CANCEL -> if (tracking) {
                tracking = false
                listener?.onTrackingEnd(this)
            }
        }
        return true
    }

    private fun isOnRing(x: Float, y: Float): Boolean {
        val radius = min(width, height) / 2f - strokeWidth * 2
        val distance = hypot(x - width / 2f, y - height / 2f)
        return distance > radius - strokeWidth * 4 && distance < radius + strokeWidth * 4
    }

    private fun moveTo(x: Float, y: Float) {
        progress = progressAt(x - width / 2f, y - height / 2f)
        listener?.onProgressChanged(this, progress, true)
    }

    companion object {
        const val MAX = 1000
        /** The arc starts at the lower left (135°, clockwise from 3 o'clock) and spans 270°. */
        const val START_ANGLE = 135f
        const val SWEEP_ANGLE = 270f

        /**
         * Progress for a touch at (dx, dy) from the centre: its angle along the arc, in
         * thousandths. A touch in the gap below goes to the nearer end.
         */
        fun progressAt(dx: Float, dy: Float): Int {
            val angle = (Math.toDegrees(atan2(dy, dx).toDouble()).toFloat() - START_ANGLE + 720f) % 360f
            if (angle > SWEEP_ANGLE) {
                return if (angle - SWEEP_ANGLE < (360f - SWEEP_ANGLE) / 2) MAX else 0
            }
            return (angle / SWEEP_ANGLE * MAX).toInt()
        }
    }
}
