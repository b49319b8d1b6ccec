/*
 * Combines date and week strings with nested Condition and Air values.
 */
package com.selritec.azero.azeromobile.common.bean.helloweather

data class HelloWeather(
    val date: String,
    val week: String,
    val condition: Condition,
    val air: Air
)
