package com.selritec.azero.azeromobile.common.bean.audio

/**
 * The engine's ASMR album list (render template "ASMRAlbumTemplate"): a prompt above the albums.
 */
data class ASMRAlbumTemplate(
    val prompt: String?,
    val listItems: List<ASMRAlbumItem>?
)
