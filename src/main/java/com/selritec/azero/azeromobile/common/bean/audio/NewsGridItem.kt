/*
 * Builds news grid items from a title, up to two image URLs, an author and a time label, picks a
 * layout by image count and parcels the four fields in order.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcel
import android.os.Parcelable

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.ui.Setting

class NewsGridItem(var title: String, val img: List<String>, val author: String, val time: String) : IGridItem(), Parcelable {

    /**
     * No image or one image takes the single layout and two the double; more than two throws while
     * the item is being built.
     */
    override val layoutResId: Int = when (img.size) {
        0, 1 -> R.layout.grid_news_single_img_item
        2 -> R.layout.grid_news_double_img_item
        else -> throw UnsupportedOperationException()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewsGridItem> {
            override fun newArray(size: Int): Array<NewsGridItem?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): NewsGridItem {
                return NewsGridItem(parcel.readString()!!, parcel.createStringArrayList()!!, parcel.readString()!!, parcel.readString()!!)
            }
        }

        fun fromContent(content: Content): IGridItem {
            val imgUrls = mutableListOf<String>()
            // Only the first two sources are scanned, so the list never exceeds two and the layout
            // choice cannot throw here; with three sources and an empty first URL, one image is
            // kept and the single layout is used.
            for (i in 0 until if ((content.art?.sources?.size ?: 0) > 2) 2 else content.art?.sources?.size ?: 0) {
                content.art?.sources?.get(i)?.url?.let {
                    if (it.isNotEmpty()) {
                        imgUrls.add(it)
                    }
                }
            }
            // The time is a fixed literal, not taken from the content.
            return NewsGridItem(content.title ?: "", imgUrls, content.provider?.name ?: "", "一小时前")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match createFromParcel; serial, focus and span are not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(img)
        parcel.writeString(author)
        parcel.writeString(time)
    }

    override val spanSize: Int
        get() = Setting.LAUNCHER_SPANSIZE
}
