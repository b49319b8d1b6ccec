/*
 * Base for grid entries with layout, span, serial and focus, plus conversion of an audio template
 * into grid items through a parser chosen by provider type.
 */
package com.selritec.azero.azeromobile.common.bean.audio

abstract class IGridItem {
    abstract val layoutResId: Int
    abstract val spanSize: Int
    var serial = 0
    var focus: Boolean = false
}

fun audioTemplate2GridItemList(audioTemplate: AudioTemplate): List<IGridItem> {
    val result: MutableList<IGridItem> = ArrayList()
    val contentList: List<Content>? = audioTemplate.contents
    val content: Content? = audioTemplate.content
    // A non-null contents list wins even when empty, so content is then ignored; with both null
    // the result is empty.
    if (contentList != null) {
        for (temp in contentList) {
            result.add(getParser(temp)(temp))
        }
    } else if (content != null) {
        result.add(getParser(content)(content))
    }
    return result
}

private val musicParser = { it: Content -> MusicGridItem.fromContent(it) }

private val newsParser = { it: Content -> NewsGridItem.fromContent(it) }
private val englishParser = { it: Content -> EnglishGridItem.fromContent(it) }

fun getParser(content: Content): (Content) -> IGridItem {

    // Null or unrecognised types fall back to music.
    val type: String? = content.provider?.type
    return when (type) {
        "news" -> newsParser
        "english" -> englishParser
        "music" -> musicParser
        else -> musicParser
    }
}
