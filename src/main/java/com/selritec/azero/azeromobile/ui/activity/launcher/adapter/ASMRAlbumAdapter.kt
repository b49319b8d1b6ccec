/*
 * Shows album items as rows with a 1-based number, a title and a cover image, and tapping a row
 * sends a text query to AzeroManager built from that row's 1-based number. Assigning data replaces
 * the list and rebinds every row, and a null list shows no rows.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvavan.sdk.AzeroManager
import com.selritec.azero.azeromobile.GlideApp
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.audio.ASMRAlbumItem

class ASMRAlbumAdapter : RecyclerView.Adapter<ASMRAlbumAdapter.ViewHolder>() {
    /**
     * The setter calls notifyDataSetChanged, so any assignment, even of the same list, rebinds all
     * visible rows.
     */
    var data : List<ASMRAlbumItem>? = mutableListOf()
         set(value) {
            field = value
            notifyDataSetChanged()
         }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate( R.layout.item_asmr_album,parent,false))

    /**
     * A null list yields zero rows, so onBindViewHolder is not reached for it.
     */
    override fun getItemCount(): Int = data?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data?.let {
            val item = it[position]
            // The number is 1-based, so position 0 shows "1".
            holder.index.text = (position + 1).toString()
            holder.title.text = item.title
            // No image request is made when sources is null. Otherwise only the first source's URL
            // is loaded; an empty list loads none and shows the placeholder.
            item.image.sources?.let { sources ->
                GlideApp.with(holder.cover)
                    .load(sources.getOrNull(0)?.url)
                    .placeholder(R.drawable.place_holder)
                    .centerCrop()
                    .into(holder.cover)
            }
            // The query uses the position captured at bind time. It matches the row shown because
            // a full rebind follows every data change.
            holder.itemView.setOnClickListener {
                //图片的index
                AzeroManager.getInstance().sendQueryText("播放第${position + 1}个")
            }
        }
    }

    inner class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.iv_album_cover)
        val index: TextView = itemView.findViewById(R.id.tv_index)
        val title: TextView = itemView.findViewById(R.id.tv_title)
    }
}
