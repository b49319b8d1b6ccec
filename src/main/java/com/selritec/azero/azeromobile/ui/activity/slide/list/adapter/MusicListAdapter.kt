/*
 * Shows a list of Content items as rows with a title, a provider name, a one-based index and a
 * logo that Glide loads from the item's first art source. RecyclerView calls onCreateViewHolder to
 * inflate a row and onBindViewHolder to fill it for a position. A tapped row passes its adapter
 * position to the OnListItemClickListener given to the constructor.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.audio.Content
import com.selritec.azero.azeromobile.common.log.DebugLog

class MusicListAdapter(
        private val itemList: List<Content>,
        private var onItemClick: OnListItemClickListener?
) : RecyclerView.Adapter<MusicListAdapter.ViewHolder>() {
    private val TAG = "MusicListAdapter"

    /**
     * One set of request options serves every row: the same default drawable shows while loading
     * and on failure, and the disk cache keeps the decoded resource rather than the source data.
     */
    private var options: RequestOptions = RequestOptions()
            .placeholder(R.drawable.bg_default_small)
            .error(R.drawable.bg_default_small)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    /**
     * The views are looked up once when the holder is built, so rebinding a recycled row only sets
     * values.
     */
    inner  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
         val title: TextView = itemView.findViewById(R.id.title)
         val content: TextView = itemView.findViewById(R.id.content)
         val index: TextView = itemView.findViewById(R.id.item_index)
         val logo: ImageView = itemView.findViewById(R.id.item_logo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_music_list_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        DebugLog.d(TAG, "onBindViewHolder position: $position")
        val contentBean: Content = itemList[position]

        // The lambda captures the position at bind time, so a tap reports where the row was when
        // it was last bound. If the listener is null, taps do nothing.
        holder.itemView.setOnClickListener {
            onItemClick?.onItemClick(position)
        }

        // show title
        holder.title.text = contentBean.title

        holder.content.text = contentBean.provider.name

        // Position 0 shows "1", position 4 shows "5".
        val index: Int = position + 1
        holder.index.text = index.toString()

        // Only the first art source is used. If art, its sources, the first entry or its url is
        // missing, no image request is made and the logo is left unchanged.
        val art = contentBean.art
        if (art != null) {
            val sources = art.sources
            if (sources != null) {
                val src = sources.getOrNull(0)
                if (src != null) {
                    src.url?.let {
                        // Glide is tied to the logo view's context, so a new request into a
                        // recycled view replaces the old one.
                        Glide.with(holder.logo.context)
                                .load(it)
                                .apply(options)
                                .into(holder.logo)
                    }
                }
            }
        }

    }



}
