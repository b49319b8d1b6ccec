/*
 * Forwards to android.util.Log; e's Throwable defaults to null, and @JvmOverloads gives Java both
 * forms.
 */
package com.selritec.azero.azeromobile.common.log

import android.util.Log

object DebugLog {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, tr: Throwable? = null) {
        Log.e(tag, msg, tr)
    }
}
