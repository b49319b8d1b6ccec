/*
 * Holds the aqi and quality strings that HelloWeather nests as air.
 */
package com.selritec.azero.azeromobile.common.bean.helloweather

data class Air(
    val aqi: String,
    val quality: String
)
