/*
 * Pairs a type label with its list of Item tip groups.
 */
package com.selritec.azero.azeromobile.common.bean.skilltip

data class SkillListTipsResponse(val type :String,val items: List<Item>) {
    override fun toString(): String {
        return "SkillListTipsResponse(type=$type, items=$items)"
    }
}
