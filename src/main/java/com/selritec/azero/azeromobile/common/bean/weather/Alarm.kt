/*
 * Weather alarm whose fields all default to null, so an instance can be built from any subset of
 * values.
 */
package com.selritec.azero.azeromobile.common.bean.weather

data class Alarm(
        val title: String? = null,
        val type: String? = null,
        val level: String? = null,
        val status: String? = null,
        val description: String? = null,
        val pubDate: String? = null) {

    /**
     * Fields left unset print as the text null here.
     */
    override fun toString(): String {
        return "Alarm(title=$title, type=$type, level=$level, status=$status, description=$description, pubDate=$pubDate)"
    }
}
