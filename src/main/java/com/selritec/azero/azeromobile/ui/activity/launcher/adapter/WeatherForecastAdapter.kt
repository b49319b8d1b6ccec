/*
 * Shows a forecast as exactly four rows. Position 0 uses the big layout and holder, and the other
 * positions use the small ones. The view type is the layout resource id itself, so
 * onCreateViewHolder inflates it directly and picks the holder class from it. Positions beyond
 * dataList are bound with null.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.weather.WeatherForecastItem

class WeatherForecastAdapter : RecyclerView.Adapter<WeatherForecastAdapter.WeatherViewHolder>() {

    /**
     * Assigning this does not notify the adapter, so the caller must trigger a refresh itself.
     */
    var dataList: List<WeatherForecastItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeatherViewHolder {
        // viewType is a layout id from getItemViewType, so it can be inflated directly.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.recycleview_weather_big -> {
                WeatherBigWeatherViewHolder(view)
            }
            R.layout.recycleview_weather_small -> {
                WeatherSmallWeatherViewHolder(view)
            }
            else -> throw  UnsupportedOperationException()
        }
    }

    override fun onBindViewHolder(holder: WeatherViewHolder, position: Int) {
        // For example, with two forecast items, positions 2 and 3 are bound with null.
        if (position < dataList.size) {
            holder.bind(dataList[position])
        } else {
            holder.bind(null)
        }
    }

    override fun getItemCount(): Int {
        // The count is fixed at four, whatever the size of dataList.
        return 4
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> R.layout.recycleview_weather_big
            else -> R.layout.recycleview_weather_small
        }
    }

    /**
     * Holds the temperature and date views that both layouts must provide, since they are looked
     * up by id here. Subclasses fill them in onBind, which is reached through bind.
     */
    abstract class WeatherViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        protected val temperature: TextView = itemView.findViewById(R.id.tv_temperature)
        protected val tvDate: TextView = itemView.findViewById(R.id.tv_date)

        fun bind(weather: WeatherForecastItem?) {
            onBind(weather)
        }

        protected abstract fun onBind(weather: WeatherForecastItem?)
    }
}
