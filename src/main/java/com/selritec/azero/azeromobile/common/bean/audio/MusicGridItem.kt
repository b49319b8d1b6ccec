/*
 * Music content as a launcher-grid tile that reuses the English tile layout and the launcher's
 * span size.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.ui.Setting

/**
 * A music tile of the launcher grid; it shows the same fields as EnglishGridItem, so it takes its layout.
 */
class MusicGridItem(
    var title: String,
    var provider: String,
    var albumName: String,
    val imgUrl: String,
    val iconUrl: String,
    val lyricUrl: String
) : IGridItem() {
    override val layoutResId: Int
        get() = R.layout.grid_english_item
    override val spanSize: Int
        get() = Setting.LAUNCHER_SPANSIZE

    companion object {
        /**
         * Every absent field becomes an empty string, and each image takes its first source's url,
         * so content without art gets imgUrl "" rather than null.
         */
        fun fromContent(content: Content): IGridItem {
            return MusicGridItem(
                title = content.title ?: "",
                provider = content.provider?.name ?: "",
                albumName = content.provider?.album ?: "",
                imgUrl = content.art?.sources?.firstOrNull()?.url ?: "",
                iconUrl = content.provider?.logo?.sources?.firstOrNull()?.url ?: "",
                lyricUrl = content.provider?.lyric ?: ""
            )
        }
    }
}
