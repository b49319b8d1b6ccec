/*
 * A RecommandFragment page that supplies its layout and exposes the base's mMainItem as mContent;
 * view setup only logs, and loading does nothing.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.fragment

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.audio.Content
import com.selritec.azero.azeromobile.common.log.DebugLog

class DigisterManFragment : RecommandFragment {
    /**
     * The no-argument constructor lets the fragment manager recreate the page.
     */
    constructor() : super()
    constructor(mContent: Content) : super(mContent)
    val mContent: Content get() = mMainItem
    private val TAG = "DigisterManFragment"

    override fun initView() {
        DebugLog.d(TAG, "initView ")
    }

    override fun loadData() {

    }

    override fun onStop() {
        super.onStop()

    }

    override fun getLayoutId(): Int {
        return R.layout.item_digiter_man_layout
    }
}
