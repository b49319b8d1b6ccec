/*
 * Adds an activity screen-width read and dp/sp to pixel conversions, which use the system-wide
 * display metrics rather than any activity's own.
 */
package com.selritec.azero.azeromobile.utils

import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

val Activity.screenWidth: Int
    get() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

/**
 * For example, 16f.dp at a density of 2.0 gives 32f pixels.
 */
val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

val Int.dp: Float
    get() = toFloat().dp

val Float.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,this, Resources.getSystem().displayMetrics)

val Int.sp: Float
    get() = toFloat().sp
