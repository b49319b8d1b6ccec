/*
 * Music list screen with a header of title, summary and image above a RecyclerView. initView runs
 * from the base constructor, inflates the layout into this view and finds the widgets. It binds a
 * MusicListAdapter to the inherited mItemList instance, which setItemList refills in place rather
 * than replacing. refreshView redraws the list first and then fills the header from the launch
 * item's title.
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
import com.selritec.azero.azeromobile.ui.activity.slide.list.adapter.MusicListAdapter

class MusicDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbsBaseListView(context, attrs, defStyleAttr) {

    private val TAG = "MusicDetailView"

    private lateinit var mLabelView: TextView
    private lateinit var mBgView: ImageView
    private lateinit var mSummaryView: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: MusicListAdapter

    /**
     * Shows the music header drawable while loading and on failure, and caches the transformed
     * image on disk rather than the source data.
     */
    private var options: RequestOptions = RequestOptions().placeholder(R.drawable.ic_music_list_header)
        .error(R.drawable.ic_music_list_header).diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    override fun initView() {
        orientation = LinearLayout.VERTICAL

        // Attaching to this makes the returned view this layout itself, so the lookups below
        // search its own children.
        val view = LayoutInflater.from(context).inflate(
            R.layout.fragment_music_list_detail_layout, this, true)
        mLabelView = view.findViewById(R.id.list_title)
        mSummaryView = view.findViewById(R.id.list_summary)
        mRecyclerView = view.findViewById(R.id.recycleview)
        mBgView = view.findViewById(R.id.header_img)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = MusicListAdapter(mItemList, this)
        mRecyclerView.adapter = mAdapter
    }



    override fun refreshView() {
        DebugLog.d(TAG, "refreshView ")
        mAdapter.notifyDataSetChanged()
        // A null launch item or title leaves the header unchanged, and a null url keeps whatever
        // image is already shown.
        mLauncheItem?.title?.let { it ->
            mLabelView.text = it.headline
            mSummaryView.text = it.notes
            it.url?.let {
                Glide.with(context).load(it).apply(options).into(mBgView)
            }
        }
    }
}
