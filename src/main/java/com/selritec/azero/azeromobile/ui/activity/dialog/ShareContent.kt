/*
 * Immutable title, link and description text passed to the share dialog.
 */
package com.selritec.azero.azeromobile.ui.activity.dialog

data class ShareContent(val title:String,val share_url:String,val content:String)
