/*
 * Wraps a RecycleAdapter so the list ends in a footer that shows load progress, or shows one empty
 * placeholder when the inner adapter has no items. getItemCount and getItemViewType decide which
 * slot is which. The create and bind methods hand ordinary rows to the inner adapter. setLoadState
 * stores the footer state and redraws the whole list, and datas passes straight through to the
 * inner dataList.
 */
package com.selritec.azero.azeromobile.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.audio.IGridItem

/**
 * 包装一个adapter，为其添加加载更多的footer和空数据视图。
 */

class LoadMoreWrapper(val adapter: RecycleAdapter):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TYPE_FOOTER = 2//Footview
    private val TYPE_EMPTY  = 3//emptyview
    /**
     * Starts at 2, the same value as LOADING_COMPLETE, so the footer stays hidden until
     * setLoadState changes it.
     */
    private var loadState = 2//上拉状态

    val LOADING = 1//正在加载
    val LOADING_COMPLETE = 2//加载完成
    val LOADING_END = 3//加载到底

    /**
     * 得到itemviewtype
     */
    override fun getItemViewType(position: Int): Int {
        // The empty check comes first, so with no inner items the single slot is always the empty
        // view. With 5 inner items there are 6 slots: position 5 passes 5 + 1 == 6 and becomes the
        // footer, and positions 0 to 4 keep their inner types.
        return if (adapter.itemCount == 0) {
            TYPE_EMPTY
        } else if (position + 1 == itemCount) {
            TYPE_FOOTER
        } else {
            adapter.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the footer and empty layouts are inflated here; every other type is created by the
        // inner adapter.
        return if (viewType == TYPE_FOOTER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_refresh_footer, parent, false)
            FootViewHolder(view)
        } else if (viewType == TYPE_EMPTY){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_empty_remind, parent, false)
            EmptyViewHolder(view)
        } else {
            adapter.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FootViewHolder) {
            // A loadState outside 1 to 3 matches no branch, so the recycled footer keeps whatever
            // visibility it had before.
            when {
                loadState == LOADING -> { // 正在加载
                    holder.pbLoading.visibility = View.VISIBLE
                    holder.tvLoading.visibility = View.VISIBLE
                }
                // INVISIBLE hides the views but keeps their space, while LOADING_END uses GONE to
                // collapse them.
                loadState == LOADING_COMPLETE -> { // 加载完成
                    holder.pbLoading.visibility = View.INVISIBLE
                    holder.tvLoading.visibility = View.INVISIBLE
                }
                loadState == LOADING_END -> {// 加载到底
                    holder.pbLoading.visibility = View.GONE
                    holder.tvLoading.visibility = View.GONE
                }
            }
        } else if (holder is EmptyViewHolder) {
            //ignore
        } else if (position < itemCount) {
            // Rows bind the inner item at the same position, as getItemViewType reads it.
            adapter.onBindViewHolder(holder, position)
        }
    }

    override fun getItemCount(): Int {
        // One extra slot holds the footer after the inner items, or 1 for the empty view.
        return if (adapter.itemCount == 0) 1 else adapter.itemCount + 1
    }

    /**
     * set上拉加载状态
     *
     * @param loadState 状态
     */
    fun setLoadState(loadState: Int) {
        this.loadState = loadState
        // Rebinding every row is how the footer picks up the new state.
        notifyDataSetChanged()
    }
    /**
     * Reads and writes the inner adapter's dataList directly; setting it here calls no notify
     * method on this wrapper.
     */
    var datas: List<IGridItem>
    get() = adapter.dataList
    set(value) {adapter.dataList = value}
    private inner class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var pbLoading = itemView.findViewById<View>(R.id.pb_loading) as ProgressBar
        internal var tvLoading = itemView.findViewById<View>(R.id.tv_loading) as TextView
        internal var llEnd = itemView.findViewById<View>(R.id.ll_end) as LinearLayout

    }

    private inner class EmptyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        init {
            val animation = RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation.apply {
                repeatCount = -1
                duration = 1000
                interpolator = LinearInterpolator() }
        }
    }
}
