package com.selritec.azero.azeromobile.ui.activity.launcher.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import com.selritec.azero.azeromobile.common.bean.audio.Content
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.ui.activity.base.fragment.BaseFragment
import com.selritec.azero.azeromobile.ui.activity.launcher.viewmodel.CommentViewModel

/**
 * Subclasses supply the layout, view setup and data loading; mMainItem is the content item given
 * at construction, kept in the arguments so that a fragment the system creates again still has it.
 */
abstract class RecommandFragment(): BaseFragment() {
    constructor(mainItem: Content) : this() {
        arguments = Bundle().apply { putParcelable("mMainItem", mainItem) }
    }
    val mMainItem: Content get() = arguments!!.getParcelable("mMainItem")!!
    private val TAG = "RecommandFragment"
    protected lateinit var mCommentViewModel: CommentViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DebugLog.d(TAG, "onViewCreated ")
        // Scoped to this fragment and created before initView and loadData, which may both use it.
        mCommentViewModel = ViewModelProviders.of(this)
            .get(CommentViewModel::class.java)
        initView()
        loadData()
    }

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun loadData()


}
