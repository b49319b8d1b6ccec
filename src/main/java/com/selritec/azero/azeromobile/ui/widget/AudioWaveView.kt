/*
 * Keeps a rolling window of 48 peak levels and draws them as bars. Each setWaveData call turns one
 * PCM buffer into a level, shifts the window one place left and redraws. onDraw draws only the
 * slots filled so far, right-aligned.
 */
package com.selritec.azero.azeromobile.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs

/**
 * The microphone's wave: one bar per buffer of 16-bit PCM, its height the buffer's peak level,
 * the newest on the right.
 */
class AudioWaveView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val levels = FloatArray(48)
    private var count = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#3F7FD9") }

    fun setWaveData(data: ByteArray, size: Int) {
        var peak = 0
        var i = 0
        while (i + 1 < size) {
            // Each sample is little-endian: the low byte is masked to unsigned, and the high byte
            // keeps its sign. Bytes 0x00, 0x80 give -32768, its abs is 32768, and the level
            // becomes 1.0.
            peak = maxOf(peak, abs((data[i].toInt() and 0xff) or (data[i + 1].toInt() shl 8)))
            i += 2
        }
        System.arraycopy(levels, 1, levels, 0, levels.size - 1)
        levels[levels.size - 1] = peak / 32768f
        // count stops at 48. Until then, the leftmost slots hold nothing yet and onDraw skips
        // them.
        count = minOf(count + 1, levels.size)
        visibility = VISIBLE
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val step = width / levels.size.toFloat()
        val middle = height / 2f
        for (i in levels.size - count until levels.size) {
            // Each bar is at least 2 pixels tall, so silence still shows as a thin line.
            val half = maxOf(1f, levels[i] * middle)
            canvas.drawRect(i * step, middle - half, i * step + step * 0.6f, middle + half, paint)
        }
    }
}
