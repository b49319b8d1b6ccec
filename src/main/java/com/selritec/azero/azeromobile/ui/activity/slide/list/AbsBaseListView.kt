/*
 * Abstract LinearLayout for list screens that reports list choices as screen actions through
 * AzeroHelper. Subclasses build their views in initView, which the init block calls during
 * construction. They redraw in refreshView once setLauncheItem and setItemList have stored the
 * data. An item click sends a Select action with that item's resourceId, and onPause sends an exit
 * report unless a click came first.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.list

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.selritec.azero.azeromobile.common.bean.audio.Content
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.ui.activity.slide.LauncheItem
import com.selritec.azero.azeromobile.ui.activity.slide.SlideViewModel
import com.selritec.azero.azeromobile.ui.activity.slide.list.adapter.OnListItemClickListener
import com.selritec.azero.azeromobile.utils.AzeroHelper

abstract class AbsBaseListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), OnListItemClickListener{
    private val TAG = "AbsBaseListView"

    protected var mTargetPostion: Int? = null
    protected var mItemList: MutableList<Content> = arrayListOf()
    protected var mLauncheItem: LauncheItem? = null

    protected var hasClicked = false
    /**
     * Runs in the base constructor before subclass initializers, so a subclass field assigned in
     * initView must have no declared initializer, or that initializer would overwrite it.
     */
    init {
        initView()
    }

    abstract fun initView()

    fun loadData() {

    }

    fun setLauncheItem(launcheItem: LauncheItem?){
        mLauncheItem = launcheItem
        mTargetPostion = mLauncheItem?.state?.targetPosition
    }

    fun setItemList(list : List<Content>){
        mItemList.clear()
        mItemList.addAll(list)
    }

    abstract fun refreshView()

    override fun onItemClick(position: Int) {
        DebugLog.d(TAG, "onItemClick ")
        // 列表点击
        hasClicked = true

        if (mItemList.size > 0) {
            if(mItemList.size > position){
                DebugLog.d(TAG, "loadRecommands start")
                // The target position is sent one-based: a null target counts as 0 and sends 1,
                // and a targetPosition of 4 sends 5.
                AzeroHelper.acquireScreen(SlideViewModel.ScreenAction.Select.name, mItemList[position].resourceId, (mTargetPostion ?: 0) + 1, position)
            }
        }
    }


    fun onResume() {
        DebugLog.d(TAG, "onResume ")
    }

    fun onPause() {
        DebugLog.d(TAG, "onPause ")
        if(!hasClicked) {
            // 不是列表点击，汇报退出列表
            DebugLog.d(TAG, "loadRecommands start")
            AzeroHelper.acquireScreen(SlideViewModel.ScreenAction.Select.name, "", -1, -1)
        }else{
            hasClicked = false
        }
    }
}
