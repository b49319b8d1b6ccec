/*
 * Parcelable grid cell that holds display strings for one item, draws with grid_english_item and
 * reports Setting.LAUNCHER_SPANSIZE as its span; fromContent builds it and toMusicGridItem
 * converts it.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.ui.Setting

@Parcelize
class EnglishGridItem(
    var title: String,
    var provider: String,
    var albumName: String,
    val imgUrl: String,
    val iconUrl: String,
    val lyricUrl: String
):IGridItem(),Parcelable{
    override val layoutResId: Int
        get() = R.layout.grid_english_item
    override val spanSize: Int
        get() = Setting.LAUNCHER_SPANSIZE

    /**
     * Passes all six strings positionally, in constructor order.
     */
    fun toMusicGridItem(): MusicGridItem {
        return MusicGridItem(title, provider, albumName, imgUrl, iconUrl, lyricUrl)
    }

    companion object {
        /**
         * Null values become empty strings, only the first art and logo sources are read, and
         * albumName is always empty.
         */
        fun fromContent(content: Content): IGridItem {
            return EnglishGridItem(
                title = content.title ?: "",
                provider = content.provider?.name ?: "",
                imgUrl =content.art?.sources?.firstOrNull()?.url ?: "",
                iconUrl = content.provider?.logo?.sources?.firstOrNull()?.url ?: "",
                lyricUrl = content.provider?.lyric ?: "",
                albumName = ""
            )
        }
    }
}
