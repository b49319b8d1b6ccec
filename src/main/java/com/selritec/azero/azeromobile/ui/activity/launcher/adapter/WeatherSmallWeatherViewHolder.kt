/*
 * Binds one forecast item to a list row: a weekday and a date, both derived from the item's date
 * string, plus a temperature range.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.adapter

import android.view.View
import android.widget.TextView

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.weather.WeatherForecastItem
import com.selritec.azero.azeromobile.utils.Utils

class WeatherSmallWeatherViewHolder(itemView: View) : WeatherForecastAdapter.WeatherViewHolder(itemView) {

    private val week = itemView.findViewById<TextView>(R.id.tv_week)

    override fun onBind(weather: WeatherForecastItem?) {
        // A null item changes nothing, so a recycled row keeps its earlier text.
        weather?.let {
            week.text = Utils.getWeek(weather.date ?: "")
            tvDate.text = Utils.getDate(weather.date ?: "")
            // A missing bound shows as 0, so low 12 with no high gives 12 ~ 0℃.
            temperature.text = "${weather.lowTemperature ?: "0"} ~ ${weather.highTemperature ?: "0"}\u2103"
        }
    }

}
