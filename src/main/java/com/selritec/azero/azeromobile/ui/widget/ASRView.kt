/*
 * Shows recognized speech text centred over a waveform strip in one FrameLayout. Callers push text
 * through setAsrText and audio bytes through setWaveData, which hands them unchanged to the
 * waveform child.
 */
package com.selritec.azero.azeromobile.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.selritec.azero.azeromobile.utils.dp

class ASRView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val asrTextView: TextView
    private val audioWaveView: AudioWaveView

    fun setAsrText(message: String) {
        asrTextView.text = message
    }

    /**
     * Both private vals are assigned here. The waveform is added before the text, so FrameLayout
     * draws the text on top of it.
     */
    init {
        // 音频波形图
        audioWaveView = AudioWaveView(context)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 30.dp.toInt())
        layoutParams.marginStart = 30.dp.toInt()
        layoutParams.marginEnd = 30.dp.toInt()
        layoutParams.bottomMargin = 30.dp.toInt()
        layoutParams.topMargin = 15.dp.toInt()
        audioWaveView.layoutParams = layoutParams
        addView(audioWaveView)
        // INVISIBLE rather than GONE keeps the strip's 30dp height and margins reserved in the
        // layout while it is hidden.
        audioWaveView.visibility = View.INVISIBLE

        asrTextView = TextView(context).apply {
            // parseColor reads eight hex digits as ARGB, so the first pair is alpha and the text
            // is partly transparent.
            setTextColor(Color.parseColor("#50505B4D"))
            textSize = 20f
            gravity = Gravity.CENTER
        }
        val textLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textLayoutParams.gravity = Gravity.CENTER
        asrTextView.layoutParams = textLayoutParams
        addView(asrTextView)
    }

    /**
     * No bounds checking happens here; the buffer and size go straight to AudioWaveView.
     */
    fun setWaveData(byteArray: ByteArray, size: Int) {
        audioWaveView.setWaveData(byteArray, size)
    }
}
