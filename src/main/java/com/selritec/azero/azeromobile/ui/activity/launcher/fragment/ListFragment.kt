/*
 * Hosts one detail list view chosen by type and fills it from the launcher template that
 * SlideViewModel publishes. A PageSlideEvent delivered on the main thread while the fragment is
 * not resumed makes a MusicDetailView or a NewsDetailView the root's only child. A template with
 * the Display action then copies its contents into mMainFeedList and pushes both the item and the
 * list into that view. Loading shows on resume until a template arrives; data, a click, pause or
 * destroy cancels it. Pause also drops the stored template.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.audio.Content
import com.selritec.azero.azeromobile.common.bean.recommand.RecommandType
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.ui.activity.base.fragment.BaseFragment
import com.selritec.azero.azeromobile.ui.activity.slide.LauncheItem
import com.selritec.azero.azeromobile.ui.activity.slide.SlideViewModel
import com.selritec.azero.azeromobile.ui.activity.slide.event.PageSlideEvent
import com.selritec.azero.azeromobile.ui.activity.slide.list.AbsBaseListView
import com.selritec.azero.azeromobile.ui.activity.slide.list.MusicDetailView
import com.selritec.azero.azeromobile.ui.activity.slide.list.NewsDetailView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListFragment : BaseFragment(), View.OnClickListener {

    private lateinit var mRootView: ViewGroup;
    private val TAG = "ListFragment";
    /**
     * Current list view; it stays null until the first slide event, so updates before then only
     * fill mMainFeedList.
     */
    private var mView: AbsBaseListView? = null;
    private var mType: String? = null;
    private var mMainFeedList: MutableList<Content> = mutableListOf();
    /**
     * Scoped to this fragment, not the activity, so the template comes from this fragment's own
     * SlideViewModel.
     */
    private val mViewModel: SlideViewModel by lazy { ViewModelProviders.of(this).get(SlideViewModel::class.java) }
    /**
     * Last displayed template; onResume shows loading while it is null.
     */
    private var mLauncheItem: LauncheItem? = null;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_list, container, false) as ViewGroup;
        mRootView.setOnClickListener(this);
        intViewModel()
        // Paired with the unregister in onDestroy; a view created again keeps the one registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return mRootView;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DebugLog.d(TAG, "onViewCreated ")
        loadData();
    }

    private fun loadData() {
        DebugLog.d(TAG, "loadData ")
    }

    private fun setType(type: String?) {
        DebugLog.d(TAG, "setType " + type)
        var newView: AbsBaseListView? = null;
        // Any type other than news, including null, falls back to the music view.
        if (RecommandType.music.name == type) {
            newView = MusicDetailView(context!!);
        } else if (RecommandType.news.name == type) {
            newView = NewsDetailView(context!!)
        } else {
            newView = MusicDetailView(context!!)
        }
        mView = newView;
        // Removing the old child first keeps the root holding a single list view, the one mView
        // now points to.
        mRootView.removeAllViews();
        mRootView.addView(newView);

    }

    private fun intViewModel() {
        DebugLog.d(TAG, "intViewModel ")
        // Tied to the view, so a view created again replaces the observer instead of adding one.
        mViewModel.launcherTemplate.observe(viewLifecycleOwner, Observer { onReceiveItem(it) })
    }

    private fun onReceiveItem(launcheItem: LauncheItem) {
        DebugLog.d(TAG, "onReceiveItem ")
        updateContentsList(launcheItem)
    }

    /**
     * Ignores a null item and any action other than Display; null contents throw
     * NullPointerException. The list is cleared and then refilled, so a template with three
     * contents leaves exactly those three.
     */
    fun updateContentsList(launcheItem: LauncheItem?) {
        if (null == launcheItem){
            return;
        }
        launcheItem?.let {
            launcheItem.contents?.let {
                val feeds = it;
                DebugLog.e(TAG, "updateContentsList , launcherItem size = " +it.size + ", action = " + launcheItem.action);
                if (LauncheItem.ScreenAction.Display.name == launcheItem.action) {

                    cancelLoading();
                    DebugLog.d(TAG,"get type is display, add it")
                    mMainFeedList.clear();
                    for (i in 0 until it.size) {
                        Log.e(TAG, "updateContentsList , mainFeedList add item " + feeds.get(i).title);
                        mMainFeedList.add(feeds[i])
                    }

                    mLauncheItem = launcheItem;
                    mView?.setLauncheItem(launcheItem);
                    mView?.setItemList(mMainFeedList);
                    mView?.refreshView();
                }

            } ?: throw NullPointerException()
        }

        Log.e(TAG, "updateContentsList , mainFeedList size = " + mMainFeedList.size);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PageSlideEvent) {
        DebugLog.d(TAG, "onEvent type " + event.type)
        // Only a fragment that is not on screen rebuilds its view, so the visible page keeps its
        // current view.
        if (isResumed) {
            DebugLog.d(TAG, "onEvent current fragment is visible, no need handle");
            return ;
        }
        mType = event.type;
        setType(mType)

    }


    override fun onResume() {
        DebugLog.d(TAG, "onResume ")
        // The current list view follows the fragment's resume and pause.
        mView?.onResume()
        if (null == mLauncheItem){
            showLoading()
        }
        super.onResume()
    }

    override fun onPause() {
        mView?.onPause()
        cancelLoading()
        // Cleared so the next onResume shows loading until a fresh template arrives.
        mLauncheItem = null;
        DebugLog.d(TAG, "onPause ");
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelLoading()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        // Any tap on the root dismisses the loading indicator.
        cancelLoading()
    }
}
