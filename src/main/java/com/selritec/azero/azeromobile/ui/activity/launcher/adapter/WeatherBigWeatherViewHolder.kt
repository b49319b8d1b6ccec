/*
 * Binds the first forecast row. It shows the low and high temperatures as a range, formats the
 * date through Utils.getDate, and puts their integer mean in the title. A null forecast leaves the
 * views as they were.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.adapter

import android.view.View
import android.widget.TextView
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.weather.WeatherForecastItem
import com.selritec.azero.azeromobile.utils.Utils

class WeatherBigWeatherViewHolder(itemView: View) :
    WeatherForecastAdapter.WeatherViewHolder(itemView) {

    private val titleTemperature: TextView = itemView.findViewById(R.id.tv_title_temperature)

    override fun onBind(weather: WeatherForecastItem?) {
        weather?.let {
            // A missing temperature counts as 0, and that 0 also feeds the mean below.
            val high = it.highTemperature?.toInt() ?: 0
            val low = it.lowTemperature?.toInt() ?: 0
            temperature.text = "${low} ~ $high℃"
            tvDate.text = Utils.getDate(it.date ?: "")
            // Integer division truncates, so a high of 9 and a low of 2 give (9 + 2) / 2 = 5.
            titleTemperature.text = "${(high + low) / 2}°"
        }
    }
}
