/*
 * Produces blurred drawables and scaled bitmaps, and loads remote images with rounded corners. A
 * resource is decoded, then blurred: the bitmap is JPEG-encoded, decoded again at the requested
 * sample size, and blurred on RenderScript. Scaling and Glide loading are independent of the blur
 * path.
 */
package com.selritec.azero.azeromobile.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions
import com.selritec.azero.azeromobile.GlideApp
import com.selritec.azero.azeromobile.R

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

object BitmapUtils {
    fun createBlurredImageFromRes(context: Context, resId: Int): Drawable {
        val bmp = BitmapFactory.decodeResource(context.resources, resId)
        // A sample size of 1 keeps the decoded resource at full size before blurring.
        return createBlurredImageFromBitmap(bmp, context, 1)
    }

    fun createBlurredImageFromBitmap(bitmap: Bitmap, context: Context, inSampleSize: Int): Drawable {
        // ScriptIntrinsicBlur only accepts radii above 0 and up to 25, so 18 is within range.
        val radius = 18f
        val rs = RenderScript.create(context)
        val options = BitmapFactory.Options()
        options.inSampleSize = inSampleSize
        var baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        var rawBytes: ByteArray = baos.toByteArray()
        // Re-decoding with inSampleSize shrinks each side by that factor, e.g. 2 turns 400x300
        // into 200x150, so the blur runs on fewer pixels.
        var wrapped = BitmapFactory.decodeStream(ByteArrayInputStream(rawBytes), null, options)
        val input = Allocation.createFromBitmap(rs, wrapped)
        // The output allocation copies the input's type, so it matches the decoded bitmap's size
        // and format.
        val output = Allocation.createTyped(rs, input.getType())
        val script =
            ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        script.setRadius(radius)
        script.setInput(input)
        script.forEach(output)
        // The blurred pixels overwrite the decoded bitmap, which is what the returned drawable
        // shows.
        output.copyTo(wrapped)
        // RenderScript objects hold native resources, so they are destroyed only after the copy.
        script.destroy(); output.destroy(); input.destroy(); rs.destroy()
        return BitmapDrawable(context.resources, wrapped)
    }

    fun scaleBitmap(bitmap: Bitmap, scaleNum: Float): Bitmap {
        //创建操作图片用的matrix对象
        var matrix = Matrix()
        matrix.postScale(scaleNum, scaleNum)
        // For example, scaleNum 0.5 turns 200x100 into 100x50; filtering smooths the resampled
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * 加载大图
     */
    fun loadImgWithRadius(
        context: Context?,
        view: ImageView,
        url: String?,
        radius: Int,
        defaultId: Int,
        errorid: Int
    ) {
        // A null context or empty URL returns without touching the view.
        if (context == null) {
            return
        }
        if (TextUtils.isEmpty(url)) {
            return
        }

        val transformation = CenterCropRoundCornerTransform(radius)
        val options: RequestOptions = RequestOptions
            .bitmapTransform(transformation)
            .placeholder(R.drawable.bg_default_large)
            .error (R.drawable.bg_default_large)
        // defaultId and errorid are set after apply, so they replace the placeholder and error
        // drawables given in options.
        GlideApp.with(context).load(url).apply(options)
            .placeholder(defaultId)
            .error(errorid)
            .into(view)
    }
}
