package com.selritec.azero.azeromobile.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup

/**
 * Keeps a picture of the page being shared and lays it, blurred, behind the share dialog.
 */
object FastBlur {
    private var tmpBmp: Bitmap? = null

    interface OnCreateViewCacheResult {
        fun onFinish()
    }

    /** Draws the view into a bitmap kept for the next showBlurView, then calls back. */
    fun setTmpBmp(view: View, result: OnCreateViewCacheResult) {
        tmpBmp = if (view.width > 0 && view.height > 0) {
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        } else {
            null
        }
        result.onFinish()
    }

    /** Sets the kept picture, blurred, as the container's background; nothing without one. */
    fun showBlurView(context: Context?, container: ViewGroup?) {
        val bmp = tmpBmp ?: return
        if (context == null || container == null) return
        container.background = BitmapUtils.createBlurredImageFromBitmap(bmp, context, 4)
    }
}
