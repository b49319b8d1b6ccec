/*
 * News list screen with a header of headline, notes and image over a RecyclerView. initView runs
 * from the base constructor and inflates the news layout into this view. It binds a NewListAdapter
 * to the inherited mItemList instance, which setItemList refills in place. refreshView fills the
 * header from the launch item's title before redrawing the list.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.ui.activity.slide.list.adapter.NewListAdapter

class NewsDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbsBaseListView(context, attrs, defStyleAttr) {

    private val TAG = "NewsDetailView"

    private lateinit var mLabelView: TextView
    private lateinit var mBgView: ImageView
    private lateinit var mSummaryView: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: NewListAdapter

    /**
     * The news header drawable serves as both placeholder and error image, and disk caching keeps
     * the transformed image, not the source.
     */
    private var options: RequestOptions = RequestOptions().placeholder(R.drawable.ic_news_list_header)
        .error(R.drawable.ic_news_list_header).diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    override fun initView() {
        orientation = LinearLayout.VERTICAL

        val view = LayoutInflater.from(context).inflate(
            R.layout.fragment_new_list_detail_layout, this, true)
        mLabelView = view.findViewById(R.id.list_title)
        mSummaryView = view.findViewById(R.id.list_summary)
        mBgView = view.findViewById(R.id.header_img)
        mRecyclerView = view.findViewById(R.id.recycleview)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = NewListAdapter(mItemList, this)
        mRecyclerView.adapter = mAdapter
    }

    override fun refreshView() {
        DebugLog.d(TAG, "refreshView ")
        // The header stays as it is when the launch item or its title is null, and a null url
        // leaves the old image in place.
        mLauncheItem?.title?.let { it ->
            mLabelView.text = it.headline
            mSummaryView.text = it.notes
            it.url?.let {
                Glide.with(context).load(it).apply(options).into(mBgView)
            }
        }
        // This runs even when the header update was skipped, so the list always redraws.
        mAdapter.notifyDataSetChanged()
    }

}
