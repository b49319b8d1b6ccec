/*
 * Shows a list of Content items as news rows with a title, a source name, a one-based index and an
 * image taken from the item's first art source. RecyclerView inflates rows in onCreateViewHolder
 * and fills them in onBindViewHolder. A tap passes the row's bound position to the
 * OnListItemClickListener. The image is loaded through BitmapUtils rather than by calling Glide
 * here.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.audio.Content
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.utils.BitmapUtils

class NewListAdapter(
        private val itemList: List<Content>,
        private var onItemClick: OnListItemClickListener?
) : RecyclerView.Adapter<NewListAdapter.ViewHolder>() {
    private val TAG = "NewListAdapter"

    private var options: RequestOptions = RequestOptions()
            .placeholder(R.drawable.bg_default_small)
            .error(R.drawable.bg_default_small)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    /**
     * All four views are found once per holder, so binding a recycled row only sets their
     * contents.
     */
    inner  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val source: TextView = itemView.findViewById(R.id.source)
        val newsImage: ImageView = itemView.findViewById(R.id.news_img)
        val index: TextView = itemView.findViewById(R.id.item_index)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_list_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        DebugLog.d(TAG, "onBindViewHolder position: $position")
        val contentBean: Content = itemList[position]

        // The position is captured at bind time. If the listener is null, the tap is ignored.
        holder.itemView.setOnClickListener {
            onItemClick?.onItemClick(position)
        }

        // title
        holder.title.text = contentBean.title

        holder.source.text = contentBean.provider.name

        // One-based display: position 2 shows "3".
        val index: Int = position + 1
        holder.index.text = index.toString()

        // Only the first art source is used. If art, its sources, the first entry or its url is
        // null, no load is started and the image view keeps whatever it last showed.
        val art = contentBean.art
        if (art != null) {
            val sources = art.sources
            if (sources != null) {
                val src = sources.getOrNull(0)
                if (src != null) {
                    // The same default drawable is passed for both of the last two arguments.
                    src.url?.let { url ->
                        BitmapUtils.loadImgWithRadius(holder.newsImage.context, holder.newsImage, url, 10,
                                R.drawable.bg_default_small, R.drawable.bg_default_small)
                    }
                }
            }
        }

    }



}
