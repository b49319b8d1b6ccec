package com.selritec.azero.azeromobile.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.selritec.azero.azeromobile.R

/**
 * A small dialog telling of the network state: a message with an optional icon above it.
 */
class DialogView(context: Context) : Dialog(context, R.style.ShowDialog) {
    private val messageView = TextView(context).apply { setPadding(48, 48, 48, 48) }

    init {
        setContentView(messageView)
    }

    fun showNetworkDialog(message: String, drawableResId: Int = 0) {
        messageView.text = message
        messageView.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0)
        show()
    }
}
