/*
 * Binds comment rows with an avatar, a user name and the comment text. With five or more comments
 * it reports Integer.MAX_VALUE rows and maps each position back with modulo, so the list seems
 * endless. With fewer comments it shows them once. The owner toggles setScrolling, and while it is
 * true, rows at position 4 or later get an attach listener that plays an entry animation when the
 * view is attached. Avatars load through Glide with shared options, and the last URL is kept in a
 * keyed view tag so a recycled view can drop a stale request.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import android.view.animation.AnimationUtils
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.audio.CommentBean
import com.selritec.azero.azeromobile.common.log.DebugLog

class CommenstItemAdapter(private val context: Context, private val itemList: List<CommentBean>) :
    RecyclerView.Adapter<CommenstItemAdapter.ViewHolder>() {

    private val TAG = "CommenstItemAdapter"

    /**
     * This flag is read at bind time and again inside the attach callback, so the animation
     * depends on its value when the view actually attaches.
     */
    private var isScrolling = false

    /**
     * The same drawable serves as placeholder and error image. DiskCacheStrategy.RESOURCE caches
     * only the decoded, transformed result.
     */
    protected var options: RequestOptions =
        RequestOptions().placeholder(R.drawable.bg_default_small)
            .error(R.drawable.bg_default_small)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_comment_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // For example, 5 comments report Integer.MAX_VALUE rows and 4 comments report 4 rows.
        return if (isAutoScroll()) Integer.MAX_VALUE else itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        DebugLog.d(TAG, "onBindViewHolder position $position")
        // Returns before the modulo further down, which would divide by zero on an empty list.
        if (itemList.size <= 0) {
            DebugLog.d(TAG, "itemList.size == 0")
            return
        }

        // A recycled view may still carry a running animation or a reduced alpha from its previous
        // row, so both are reset before reuse.
        holder.itemView.clearAnimation()
        holder.itemView.alpha = 1f

        DebugLog.d(TAG, "onBindViewHolder isScrolling $isScrolling")

        // The listener is kept in the view's plain tag so every rebind removes the old one.
        // Without this, listeners would pile up on recycled views or animate a first-screen row.
        if (holder.itemView.getTag() is View.OnAttachStateChangeListener) {
            holder.itemView
                .removeOnAttachStateChangeListener(holder.itemView.getTag() as View.OnAttachStateChangeListener)
        }
        // 如果不是第一屏，就启动下出现的动画
        if (position >= 4 && isScrolling) {
            val listener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    DebugLog.d(TAG, "onViewAttachedToWindow")
                    // This check runs again at attach time, because scrolling may have stopped
                    // between bind and attach.
                    if (isScrolling) {
                        DebugLog.d(TAG, "onViewAttachedToWindow isScrolling")

                        val animation =
                            AnimationUtils.loadAnimation(context, R.anim.rv_anim)
                        animation.duration = 1200
                        // A repeatCount of 1 plays the animation twice, each pass lasting 1200 ms.
                        animation.repeatCount = 1
                        holder.itemView.setAnimation(animation)
                    } else {
                        holder.itemView.clearAnimation()
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    DebugLog.d(TAG, "onViewDetachedFromWindow")
                    // Clearing the animation on detach keeps a recycled view from coming back
                    // part-way through a fade.
                    holder.itemView.clearAnimation()
                    holder.itemView.alpha = 1f
                }
            }
            holder.itemView.addOnAttachStateChangeListener(listener)
            holder.itemView.setTag(listener)
        }

        // For example, with 6 comments, position 13 maps to index 1.
        val index = if (isAutoScroll()) position % itemList.size else position
        val item = itemList[index]
        // A null user sets the text to null, which leaves the TextView empty.
        holder.name.text = item.user?.name
        holder.commentText.text = item.content
        val url = item.user?.pictureUrl
        if (TextUtils.isEmpty(url)) {
            holder.headicon.setImageResource(R.drawable.bg_default_small)
        } else {

            // The tag keyed by R.id.headicon holds the URL last requested for this view. The old
            // request is cleared only when the URL differs, and a new load is issued in either
            // case.
            val lastUrl = holder.headicon.getTag(R.id.headicon)
            if (null != lastUrl) {
                if (lastUrl != url) {
                    DebugLog.d(TAG, "onBindViewHolder get tag not equal url ")
                    Glide.with(context).clear(holder.headicon)
                }
            }

            DebugLog.d(TAG, "real load url into image ")
            Glide.with(context)
                .load(item.user?.pictureUrl)
                .apply(options)
                .into(holder.headicon)
            holder.headicon.setTag(R.id.headicon, url)
        }
    }

    /**
     * Endless mode starts at five comments. Below that the list shows its real size.
     */
    fun isAutoScroll(): Boolean {
        return itemList.size >= 5
    }


    /**
     * Only later binds and attach callbacks see the new value, and rows already bound keep their
     * listeners.
     */
    fun setScrolling(scroll: Boolean) {
        isScrolling = scroll
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headicon: ImageView = itemView.findViewById(R.id.headicon)
        val commentText: TextView = itemView.findViewById(R.id.comment_text)
        val name: TextView = itemView.findViewById(R.id.name)
    }
}
