/*
 * Shows Tag items as clickable labels and reports each click by position to an optional listener,
 * which the owning screen uses to toggle selection. The list is held by reference, so changes the
 * owner makes to it appear after a notify call. getItem returns null for an out-of-range position
 * instead of throwing.
 */
package com.selritec.azero.azeromobile.ui.activity.tags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.ui.activity.slide.list.adapter.OnListItemClickListener
import com.selritec.azero.lib_surrogate.response.Tag

class TagsAdapter(
    private val itemList: List<Tag>,
    private var onItemClick : OnListItemClickListener?
) : RecyclerView.Adapter<TagsAdapter.ViewHolder>() {

    private val TAG = "MusicListAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tags, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    fun getItem(position: Int) : Tag?{
        return itemList.getOrNull(position)
    }

    fun getItems() : List<Tag>{
        return itemList
    }

    /**
     * Each bind sets a fresh click listener that captures this position, and it picks background
     * and text color from isSelected, so every rebind after notifyDataSetChanged repaints the
     * selection.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        DebugLog.d(TAG, "onBindViewHolder position: $position")
        val tag = itemList[position]
        holder.itemView.setOnClickListener {
            // With a null listener the click does nothing.
            this@TagsAdapter.onItemClick?.onItemClick(position)
        }
        holder.name.text = tag.name
        if (tag.isSelected) {
            holder.name.setBackgroundResource(R.drawable.bg_tag_selected)
            holder.name.setTextColor(holder.itemView.context.resources.getColor(R.color.white))
        }else {
            holder.name.setBackgroundResource(R.drawable.bg_tag_unselect)
            holder.name.setTextColor(holder.itemView.resources.getColor(R.color.tag_text_color))
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_name)

    }

}
