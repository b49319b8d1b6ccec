/*
 * Open base for recommendation entries; each carries a RecommandType and an index, and subclasses
 * can fix some constructor fields.
 */
package com.selritec.azero.azeromobile.common.bean.recommand

open class MainItem(
        val id: String,
        val url: String,
        val type: RecommandType,
        val audioUrl: String,
        val index: Int
) {
    override fun toString(): String {
        return "MainItem(id='$id', url='$url',audioUrl='$audioUrl', index='$index',type='$type')"
    }
}
