/*
 * Five non-null weather strings that HelloWeather nests as its condition.
 */
package com.selritec.azero.azeromobile.common.bean.helloweather

data class Condition(
    val code: String,
    val text: String,
    val temperature: String,
    val windDirection: String,
    val windScale: String
)
