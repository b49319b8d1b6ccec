/*
 * Keeps a single listening overlay and moves it between activities. attachToActivity creates the
 * view and must run first, because show, hide and setWaveData act only on that view and do nothing
 * before it exists. Each of those three posts its work to the main looper, so they may be called
 * from engine threads.
 */
package com.selritec.azero.azeromobile.ui.widget

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.selritec.azero.azeromobile.R
import java.lang.ref.WeakReference

/**
 * The listening overlay: an ASRView at the bottom of the focused activity, shown while the engine
 * listens, with the microphone's wave. Calls may come from any thread.
 */
object ASRDialog {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This is held weakly and used only to tell whether attachToActivity is called again with the
     * same activity.
     */
    private var activity: WeakReference<Activity>? = null
    private var asrView: ASRView? = null

    fun attachToActivity(activity: Activity) {
        // Reattaching to the same activity keeps the existing view. For a new activity, the old
        // view is first removed from its previous parent.
        if (this.activity?.get() === activity) return
        (asrView?.parent as? ViewGroup)?.removeView(asrView)
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        val view = ASRView(activity).apply {
            setBackgroundColor(Color.parseColor("#E6FFFFFF"))
            // The overlay starts hidden; show makes it visible.
            visibility = View.GONE
        }
        content.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        this.activity = WeakReference(activity)
        asrView = view
    }

    fun show() {
        handler.post {
            asrView?.apply {
                setAsrText(context.getString(R.string.asr_listening))
                visibility = View.VISIBLE
            }
        }
    }

    fun hide() {
        handler.post { asrView?.visibility = View.GONE }
    }

    fun setWaveData(data: ByteArray, size: Int) {
        // The buffer is copied now because the caller may reuse it before the posted block runs on
        // the main thread. Only the first size bytes are kept.
        val copy = data.copyOf(size)
        handler.post { asrView?.setWaveData(copy, size) }
    }
}
