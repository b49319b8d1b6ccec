package com.selritec.azero.azeromobile.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selritec.azero.azeromobile.common.bean.audio.IGridItem

/**
 * Shows grid items, each inflated from its own layoutResId (which is also its view type).
 */
class RecycleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var dataList: List<IGridItem> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int): Int = dataList[position].layoutResId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    /** The grid layouts name no views to fill: a tile shows its layout as it is. */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun getItemCount(): Int = dataList.size
}
