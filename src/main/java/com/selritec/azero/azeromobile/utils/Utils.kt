/*
 * Stateless helpers: the app version from the package manager, dp-to-pixel conversion,
 * reformatting of yyyy-MM-dd dates, and finding the activity behind a context. Both date helpers
 * share parseDate, which returns null for text it can't parse. Each caller then falls back to its
 * own default.
 */
package com.selritec.azero.azeromobile.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.util.TypedValue
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object Utils {
    fun getVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * versionCode is deprecated on newer API levels. The warning is suppressed and the int value
     * is used as it is.
     */
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /**
     * This uses the system's display metrics rather than a given context's.
     */
    fun dp2px(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

    /** "2020-06-01" gives "06/01"; a date in another form is returned as it is. */
    fun getDate(date: String): String = parseDate(date)?.let {
        SimpleDateFormat("MM/dd", Locale.getDefault()).format(it.time)
    } ?: date

    /** "2020-06-01" gives "周一"; a date in another form gives "". */
    fun getWeek(date: String): String = parseDate(date)?.let {
        "周" + "日一二三四五六"[it.get(Calendar.DAY_OF_WEEK) - 1]
    } ?: ""

    private fun parseDate(date: String): Calendar? = try {
        // SimpleDateFormat is lenient by default and reads only the leading date. So "2020-06-01
        // 12:00" parses, and "2020-13-01" rolls into the next year instead of failing.
        Calendar.getInstance().apply { time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)!! }
    } catch (e: ParseException) {
        null
    }

    /** The activity a view's context belongs to, looking through context wrappers. */
    fun findActivity(context: Context?): Activity? {
        var ctx = context
        while (ctx is ContextWrapper) {
            // An Activity is itself a ContextWrapper, so this check comes before unwrapping. A
            // context with no activity beneath it ends the loop and gives null.
            if (ctx is Activity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }
}
