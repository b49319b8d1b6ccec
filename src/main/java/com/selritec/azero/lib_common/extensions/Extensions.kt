package com.selritec.azero.lib_common.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.widget.Toast
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/** The activity a context stands for, unwrapping context wrappers; null when there is none. */
fun findActivity(context: Context?): Activity? = when (context) {
    is Activity -> context
    is ContextWrapper -> findActivity(context.baseContext)
    else -> null
}

fun Bitmap.toByteArray(): ByteArray = ByteArrayOutputStream().use {
    compress(Bitmap.CompressFormat.PNG, 100, it)
    it.toByteArray()
}

/** Writes the bitmap as PNG to [path], making its folders; null when it can't be written. */
fun Bitmap.toFile(path: String): File? {
    val file = File(path)
    file.parentFile?.mkdirs()
    return FileOutputStream(file).use { if (compress(Bitmap.CompressFormat.PNG, 100, it)) file else null }
}

fun toast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
