/*
 * Draws a solid dot with four oval rays crossing its centre, sized from the view's measured width
 * and height. On each draw the canvas origin moves to the centre, a circle and a vertical and
 * horizontal oval are drawn, and then the canvas turns 45 degrees for two shorter diagonal ovals.
 */
package com.selritec.azero.azeromobile.ui.widget.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class GuideSphereDotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)  {

    /**
     * Built on first use in onDraw; FILL style makes every circle and oval solid.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    /**
     * Read at every onDraw; assigning it does not redraw the view, so a new colour shows only
     * after invalidate() or a later draw.
     */
    var color:Int = Color.WHITE

    override fun onDraw(canvas: Canvas?) {
        paint.color = color
        canvas?.run {
            // Centring lets each shape use symmetric bounds, e.g. a 90x90 view gives a circle of
            // radius 22.5 and axis ovals 10 wide by 90 long.
            translate(measuredWidth.toFloat() / 2, measuredHeight.toFloat() / 2)
            drawCircle(0f, 0f, minOf(measuredWidth, measuredHeight).toFloat() / 4, paint)
            drawOval(-measuredWidth.toFloat() / 18, -measuredHeight.toFloat() / 2, measuredWidth.toFloat() / 18, measuredHeight.toFloat() / 2, paint)
            drawOval(-measuredWidth.toFloat() / 2, -measuredHeight.toFloat() / 18, measuredWidth.toFloat() / 2, measuredHeight.toFloat() / 18, paint)
            // The rotation applies only to the two ovals below; at 90x90 they span 12 by 72.
            rotate(45f)
            drawOval(-measuredWidth.toFloat() / 15, -measuredHeight.toFloat() / 2.5f, measuredWidth.toFloat() / 15, measuredHeight.toFloat() / 2.5f, paint)
            drawOval(-measuredWidth.toFloat() / 2.5f, -measuredHeight.toFloat() / 15, measuredWidth.toFloat() / 2.5f, measuredHeight.toFloat() / 15, paint)
        }
    }
}
