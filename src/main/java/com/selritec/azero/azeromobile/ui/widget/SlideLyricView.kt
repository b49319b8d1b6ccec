package com.selritec.azero.azeromobile.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.selritec.azero.azeromobile.R
import java.io.File

/**
 * Shows an .lrc lyric and scrolls it with playback: the line being sung sits highlighted in the
 * middle of the visible part, the others above and below it.
 */
class SlideLyricView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    class Line(val timeMillis: Long, val text: String)

    var lines: List<Line> = emptyList()
        private set

    /** Index of the line being sung, -1 before the first one. */
    var currentLine = -1
        private set

    private val density = resources.displayMetrics.density
    private val lineHeight = 32 * density
    private val normalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(0x99, 0xFF, 0xFF, 0xFF); textSize = 15 * density; textAlign = Paint.Align.CENTER
    }
    private val currentPaint = Paint(normalPaint).apply {
        color = ContextCompat.getColor(context, R.color.arc_colors); textSize = 17 * density
    }
    private var hiddenBottom = 0
    private var offset = 0f
    private var scroller: ValueAnimator? = null

    fun setLyricFile(file: File) {
        lines = parse(file.readLines(Charsets.UTF_8))
        currentLine = -1
        offset = 0f
        invalidate()
    }

    fun setCurrentTimeMillis(time: Long) {
        val index = lines.indexOfLast { it.timeMillis <= time }
        if (index == currentLine) return
        currentLine = index
        scroller?.cancel()
        scroller = ValueAnimator.ofFloat(offset, index.coerceAtLeast(0) * lineHeight).apply {
            duration = 300
            addUpdateListener { offset = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    /**
     * Full: the whole view shows lyrics; otherwise its bottom `height` pixels are covered (by the
     * comment list) and the lyric centres in what is left.
     */
    fun setVisibleHeight(full: Boolean, height: Int?) {
        hiddenBottom = if (full) 0 else height ?: 0
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val visible = (this.height - hiddenBottom).coerceAtLeast(0)
        canvas.save()
        canvas.clipRect(0, 0, width, visible)
        val centerY = visible / 2f - offset
        lines.forEachIndexed { i, line ->
            val y = centerY + i * lineHeight
            if (y > -lineHeight && y < visible + lineHeight) {
                canvas.drawText(line.text, width / 2f, y, if (i == currentLine) currentPaint else normalPaint)
            }
        }
        canvas.restore()
    }

    companion object {
        private val TIME_TAG = Regex("""\[(\d+):(\d+)(?:[.:](\d+))?]""")

        /**
         * Lines of an .lrc file, in time order: "[01:02.50]text" starts at 62500 ms; a line may
         * carry several time tags; tags without a time ([ti:...], [ar:...]) are skipped.
         */
        fun parse(raw: List<String>): List<Line> {
            val result = mutableListOf<Line>()
            raw.forEach { row ->
                val tags = TIME_TAG.findAll(row).toList()
                if (tags.isEmpty()) return@forEach
                val text = row.substring(tags.last().range.last + 1).trim()
                tags.forEach { tag ->
                    val (min, sec, frac) = tag.destructured
                    val fracMillis = if (frac.isEmpty()) 0L else (frac + "00").take(3).toLong()
                    result.add(Line(min.toLong() * 60000 + sec.toLong() * 1000 + fracMillis, text))
                }
            }
            return result.sortedBy { it.timeMillis }
        }
    }
}
