/*
 * Shows a full-screen translucent overlay with one prompt line near its bottom edge. attach adds
 * it to a parent and makes any tap call detach; next only changes the prompt text. detach removes
 * the overlay on the main dispatcher and then runs detachListener.
 */
package com.selritec.azero.azeromobile.ui.widget.guide

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.utils.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LauncherGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)  {

    /**
     * Set only by attach; while null, detach still runs the listener but removes nothing.
     */
    private var container:ViewGroup? = null
    /**
     * Runs after the removal, on the main thread, once for each detach call.
     */
    var detachListener: (()->Unit)? = null

    private val promptTextView: TextView

    init {
        // 半透明灰
        setBackgroundColor(Color.parseColor("#80686568"))
        promptTextView = TextView(context).apply {
            // The getColor overload that takes a Theme exists only from API 23; older versions use
            // the single-argument form.
            setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.textPrimary, null) else resources.getColor(R.color.textPrimary))
            textSize = 20f
        }
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Keeps the prompt 80 dp above the bottom, using the project's dp conversion.
        params.bottomMargin = 80.dp.toInt()
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        addView(promptTextView, params)
    }

    fun attach(container: ViewGroup){
        this.container = container
        container.addView(this, ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // A tap anywhere on the overlay dismisses it.
        this.setOnClickListener {
            detach()
        }
    }

    fun detach(){
        // Each call starts its own coroutine, so removal runs on the main thread even when detach
        // is called from another thread.
        CoroutineScope(Dispatchers.Main).launch {
            container?.run {
                removeView(this@LauncherGuideView)
            }
            detachListener?.invoke()
        }
    }

    /**
     * Changes only the text; the overlay stays until it is tapped or detached.
     */
    fun next(prompt:String){
        promptTextView.text = prompt
    }
}
