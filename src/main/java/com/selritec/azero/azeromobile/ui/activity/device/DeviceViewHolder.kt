/*
 * Holds the views of one device row. They are looked up by id once, when the holder is created, so
 * DeviceAdapter can set their text on each bind without searching the layout again.
 */
package com.selritec.azero.azeromobile.ui.activity.device

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selritec.azero.azeromobile.R

class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val titleTv: TextView
    val wifiStateContentTv: TextView
    val wifiStateTitleTv: TextView
    val wifiStateContentTvFolder: TextView
    val deviceTypeTv: TextView
    val moreDeviceInfoBtn: ImageButton
    val deviceFolder: LinearLayout
    val deviceNotFolder: LinearLayout
    /**
     * Per-row fold flag that starts as true; it lives with the holder, so a recycled holder keeps
     * whatever value it had for its previous row.
     */
    var isFolded = true

    init {
        titleTv = itemView.findViewById(R.id.tv_bind_device_name)
        wifiStateContentTv = itemView.findViewById(R.id.tv_wifi_state)
        wifiStateTitleTv = itemView.findViewById(R.id.tv_device_state)
        wifiStateContentTvFolder = itemView.findViewById(R.id.tv_device_state_folder)
        deviceTypeTv = itemView.findViewById(R.id.tv_device_type)
        moreDeviceInfoBtn = itemView.findViewById(R.id.ibtn_more_device_info)
        deviceFolder = itemView.findViewById(R.id.ll_device_folder)
        deviceNotFolder = itemView.findViewById(R.id.ll_device_not_folder)
    }
}
