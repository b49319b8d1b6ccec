/*
 * A Glide transformation that crops the image to the requested size, then rounds its corners. The
 * disk cache key, equals and hashCode all include the radius, so images with different radii are
 * cached and compared separately.
 */
package com.selritec.azero.azeromobile.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Crops the image to the view's shape, then rounds its corners by radius pixels. */
class CenterCropRoundCornerTransform(private val radius: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Glide stores transformed images under this key. Without the radius in it, one radius
        // could reuse another's cached bitmap.
        messageDigest.update("CenterCropRoundCornerTransform$radius".toByteArray())
    }

    /**
     * Glide compares transformations with equals and hashCode in its memory cache, so both must
     * agree with the disk key.
     */
    override fun equals(other: Any?) = other is CenterCropRoundCornerTransform && other.radius == radius

    override fun hashCode() = javaClass.name.hashCode() * 31 + radius
}
