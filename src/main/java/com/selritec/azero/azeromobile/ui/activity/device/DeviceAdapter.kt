/*
 * Renders a list of Device records as RecyclerView rows and reports row clicks. Each row inflates
 * item_selritec_device into a DeviceViewHolder, gets its title, connection, online and type text
 * from the Device at its position, and keeps that position in the view's tag. On click, onClick
 * reads the tag back, looks up the device and passes an online-state string to the registered
 * OnItemClickListener.
 */
package com.selritec.azero.azeromobile.ui.activity.device

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selritec.azero.azeromobile.R
import com.selritec.azero.lib_surrogate.response.Device

class DeviceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be set through setOnItemClickListener before any row is clicked, since onClick reads it
     * without a check.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    var deviceList: List<Device> = ArrayList()

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_selritec_device,parent,false)
        return DeviceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.e("Azero.SDK", "[DeviceAdapter] onBindViewHolder position = $position, product id = ${deviceList[position].productId}")
        var deviceTitle = deviceList[position].name
        // A null or empty name falls back to a fixed placeholder title.
        if (deviceTitle.isNullOrEmpty()) {
            deviceTitle = "未命名"
        } else {
            deviceTitle = deviceList[position].name
        }
        holder as DeviceViewHolder
        holder.titleTv.text = deviceTitle

        val connectState = if (deviceList[position].active) "已连接" else "未连接"
        holder.wifiStateContentTv.text = connectState
        // Only onlineState 1 counts as online; 0 or any other value shows the offline text.
        val onlineState = if (deviceList[position].onlineState == 1) "设备在线" else "设备离线"
        holder.wifiStateContentTvFolder.text = onlineState

        // Two product ids share one name; any id not listed here gets the generic label.
        val deviceType = when (deviceList[position].productId) {
            "sai_minidot" -> "小声音箱Mini"
            "sai_minipodplus", "speaker_sai_minipod" -> "小声AI音箱灯"
            else -> "AI设备"
        }
        holder.deviceTypeTv.text = deviceType
        // The tag lets the shared click handler find the device by its position.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(onClick())
    }

    interface OnItemClickListener{
        /**
         * 点击Item后的回调
         * @param view
         * @param wifiStateStr
         * @param position 点击列表位置
         * @param isFolder
         */
        fun onItemClick(view : View, wifiStateStr: String, position: Int, isFolder: Boolean)
    }

    /**
     * 点击itemView后回调当前设备的连接状态
     */
    inner class onClick : View.OnClickListener {
        /**
         * The cast relies on the Int tag set in onBindViewHolder; this state text follows
         * onlineState, while the bound connection text follows active.
         */
        override fun onClick(v: View?) {
            val position = v!!.tag
            val connectState = if (deviceList[position as Int].onlineState == 1) "已连接" else "已离线"
            Log.e("Azero.SDK", "[DeviceAdapter]  OnClickListener position = $position,wifi state = $connectState")
            onItemClickListener.onItemClick(v, connectState, position, true)
        }
    }

    inner class onClickFolder : View.OnClickListener {
        override fun onClick(v: View?) {
            val position = v!!.tag
            val connectState = if (deviceList[position as Int].onlineState == 1) "已连接" else "已离线"
            Log.e("Azero.SDK", "[DeviceAdapter]  OnClickListener position = $position,wifi state = $connectState")
            onItemClickListener.onItemClick(v, connectState, position, true)
        }
    }
}
