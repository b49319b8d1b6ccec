/*
 * Callback invoked with the content string when text is sent.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.comment

interface OnCommentSendListener {
    fun onTextSend(content : String)
}
