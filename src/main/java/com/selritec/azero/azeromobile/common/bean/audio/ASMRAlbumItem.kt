package com.selritec.azero.azeromobile.common.bean.audio

/**
 * One album of ASMRAlbumTemplate: its title and cover.
 */
data class ASMRAlbumItem(
    val title: String?,
    val image: Art
)
