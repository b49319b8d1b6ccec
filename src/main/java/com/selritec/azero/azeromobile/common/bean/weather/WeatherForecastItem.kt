package com.selritec.azero.azeromobile.common.bean.weather

/**
 * One day of a forecast; the date is "yyyy-MM-dd" and the temperatures are whole degrees as text.
 */
data class WeatherForecastItem(
        val date: String? = null,
        val highTemperature: String? = null,
        val lowTemperature: String? = null)
