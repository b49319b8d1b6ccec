/*
 * A titled group of tip strings, one entry in SkillListTipsResponse.
 */
package com.selritec.azero.azeromobile.common.bean.skilltip

data class Item(val title: String, val tips: List<String>) {
    override fun toString(): String {
        return "Item(title=$title, tips=$tips)"
    }
}
