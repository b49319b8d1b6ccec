/*
 * Shows text tips taken from the first element of each pair, repeated endlessly. Non-empty data
 * reports Integer.MAX_VALUE rows, and each position is mapped back with modulo. The Boolean in
 * each pair is not read here, and assigning data rebinds all rows.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selritec.azero.azeromobile.R

class SkillListTipsAdapter(val context: Context) :
    RecyclerView.Adapter<SkillListTipsAdapter.ViewHolder>() {

    var data: List<Pair<String, Boolean>> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_skill_list_tip, parent, false)
        )

    override fun getItemCount(): Int {

        // Empty data reports zero rows, which keeps the modulo in onBindViewHolder from dividing
        // by zero.
        return if (data.isNotEmpty()) {
            Integer.MAX_VALUE
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For example, with 3 tips, position 7 maps to index 1.
        val index = position % data.size
        holder.tvContent?.text = data[index].first
        // A TextView set to ellipsize as marquee scrolls only while it is selected.
        holder.tvContent?.isSelected = true
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var tvContent: TextView? = view.findViewById(R.id.tv_content)
    }
}
