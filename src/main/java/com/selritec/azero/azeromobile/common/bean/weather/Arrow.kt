/*
 * Wraps an optional SourcesItem list, which stays null unless given.
 */
package com.selritec.azero.azeromobile.common.bean.weather

data class Arrow(val sources: List<SourcesItem>? = null) {

    override fun toString(): String {
        return "Arrow(sources=$sources)"
    }
}
