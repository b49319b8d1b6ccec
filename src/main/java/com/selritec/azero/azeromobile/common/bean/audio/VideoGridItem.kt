/*
 * A grid entry whose SIZE chooses both its layout and its column span.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.ui.Setting

class VideoGridItem(
    val title: String, val size: SIZE, val img: String
) : IGridItem() {

    enum class SIZE {
        SMALL, BIG
    }

    override val layoutResId: Int = when (size) {
        SIZE.SMALL -> R.layout.grid_video_small_item
        SIZE.BIG -> R.layout.grid_video_big_item
    }


    override val spanSize: Int
        get() = when (size) {
            // This uses integer division: with a span count of 6, a small item takes 2 columns and
            // a big item takes all 6.
            SIZE.SMALL -> Setting.LAUNCHER_SPANSIZE / 3
            SIZE.BIG -> Setting.LAUNCHER_SPANSIZE
        }

}
