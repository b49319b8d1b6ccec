/*
 * Runs a vertically sliding feed of pages and keeps it in step with speech playback, TA state and
 * launcher data. onCreateView inflates the list, observes the view models' LiveData and registers
 * the speech-player and TA listeners. Each registration adds an undo step to removals, and
 * onDestroyView runs those steps. The first launcher item builds the MainAdapter and later items
 * update it. When speech stops on a digital-character page, the fragment either jumps to a
 * position queued by waitToPosition or starts a ten-second timer that moves one page forward; any
 * page change cancels that timer.
 */
package com.selritec.azero.azeromobile.ui.activity.slide

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.event.Command
import com.solvavan.sdk.impl.MediaPlayer.RawSpeakAudioMediaPlayerHandler
import com.solvavan.sdk.util.log
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.ImmersionFragment
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.TaApp
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.common.sp.isFinishedTags
import com.selritec.azero.azeromobile.manager.coroutineExceptionHandler
import com.selritec.azero.azeromobile.system.LocaleModeHandle
import com.selritec.azero.azeromobile.system.TaAudioManager
import com.selritec.azero.azeromobile.ui.activity.launcher.viewmodel.CommentViewModel
import com.selritec.azero.azeromobile.ui.activity.slide.list.TranslateTemplate
import com.selritec.azero.azeromobile.ui.activity.guide.GuidePageActivity2
import com.selritec.azero.azeromobile.ui.activity.tags.TagsActivity
import com.selritec.azero.azeromobile.ui.widget.dialog.DialogManager
import com.selritec.azero.lib_surrogate.response.CommentResponse
import com.selritec.slideview.OnSlidePosListener
import com.selritec.slideview.VideoPlayRecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each of the five interfaces feeds one part of the feed. Speech start and stop drive character
 * playback and the auto-advance, slide callbacks load more at the bottom, TA callbacks toggle the
 * TA setting, and page changes cancel the wait timer. The six media-control overrides at the end
 * do nothing.
 */
class SlideFragment : ImmersionFragment(), RawSpeakAudioMediaPlayerHandler.RawSpeakAudioMediaPlayerListener, OnSlidePosListener, TaAudioManager.TAStateListener, MainAdapter.OnPageChangedListener {

    /**
     * Stays null until the first launcherTemplate value arrives. Every use checks for null first,
     * so events that come in before then are dropped.
     */
    private var mAdapter: MainAdapter? = null

    private lateinit var root: View

    private var statusBarView: View? = null

    private val TAG = "SlideFragment"

    private var needWaitTtsFinished = false //引导页外执行TTS_stop是否受控于RCM
    /**
     * The target stored by waitToPosition. It is read only in onSpeakerMediaPlayerStopped, and
     * only while needWaitTtsFinished is true; it stays -1 until first set.
     */
    private var curMovePosition = -1


    private var mRvVideo: VideoPlayRecyclerView? = null

    /**
     * 10 * 1000 = 10,000 ms, the delay before the auto-advance.
     */
    private val WAITTIME = 10 * 1000
    /**
     * Only onFinish does anything, because onTick is empty and so the 8000 ms interval has no
     * visible effect. The timer is started in onSpeakerMediaPlayerStopped and cancelled by
     * waitToPosition and onPageChanged.
     */
    private val waitTimer = object : CountDownTimer(WAITTIME.toLong(), 8000) {
        override fun onFinish() {
            DebugLog.d(TAG, "waitTimer onFinish")
            // The auto-advance applies only if the page is still a digital character when the timer runs
            // out. It moves exactly one page forward from the adapter's current position.
            if (mAdapter != null && mAdapter!!.getmCurrentType() == SlideViewConstant.TYPE_DIGITALCHARACTER) {
                DebugLog.e("RCM", "waitTimer  scrollToPosition....")
                // For example, with the adapter at position 5 this scrolls to 6. scrollToPosition
                // also clears needWaitTtsFinished on the way.
                scrollToPosition(mAdapter!!.position + 1)
                needWaitTtsFinished = false
            }
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    private val mCommentViewModel: CommentViewModel by lazy {
        // ViewModelProviders.of(this) scopes the model to this fragment, not to its activity. The
        // first access is in intViewModel.
        ViewModelProviders.of(this)[CommentViewModel::class.java]
    }

    private val mSlideViewModel: SlideViewModel by lazy {
        ViewModelProviders.of(this)[SlideViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        root = inflater.inflate(R.layout.fragment_slide_view, container, false)
        mRvVideo = root.findViewById(R.id.rvVideo)
        // This fragment receives onSlideToTop and onSLideToBottom from the list.
        mRvVideo!!.setOnSlidePosListener(this)
        statusBarView = root.findViewById(R.id.status_bar_view)

        // Observers are registered here, before onViewCreated calls loadData, so the first
        // acquireLauncherList result already has a receiver.
        intViewModel()
        initTtsListener()
        initTaListener()
        return root
    }

    private fun initTaListener() {
        TaAudioManager.addTaStateListener(this)
        // The undo step is queued in removals, which onDestroyView runs.
        removals += { TaAudioManager.removeTaStateListener(this) }
    }

    override fun initImmersionBar() {
    }

    private fun initTtsListener() {
        // The handler is looked up by name from AzeroManager. The undo step queued below sets its
        // listener back to null.
        val speechSynthesizerHandler =
            AzeroManager.getInstance()
                .getHandler("SpeechSynthesizerHandler") as RawSpeakAudioMediaPlayerHandler
        speechSynthesizerHandler.setRawSpeakAudioMediaPlayerListener(this)
        removals += { speechSynthesizerHandler.setRawSpeakAudioMediaPlayerListener(null) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fitsLayoutOverlap()
        loadData()

        super.onViewCreated(view, savedInstanceState)
    }

    private fun fitsLayoutOverlap() {
        statusBarView?.let {
            ImmersionBar.setStatusBarView(this, it)
        }
    }

    private fun loadData() {
        // Tags come before everything else. The flag is saved at launch, so the tags screen is
        // shown at most once; loadData runs again whenever it returns.
        if (!isFinishedTags){
            // Request code 1003 is matched in onActivityResult. The flag is set right after the
            // launch, so the loadData call made on return goes past this branch.
            startActivityForResult(Intent(activity, TagsActivity::class.java), 1003)
            isFinishedTags = true
            return
        }
        // On first install the list is hidden and the guide is launched with request code 1002,
        // and acquireLauncherList is not called in this branch.
        if (TaApp.isFirstInstalledForThisTime()) {
            view!!.findViewById<VideoPlayRecyclerView>(R.id.rvVideo).visibility = View.INVISIBLE
            goToGuideActivity()
            TaApp.setFirstInstalledForThisTime(false)
        }else{
            mSlideViewModel.acquireLauncherList()
        }
    }

    private fun goToGuideActivity() {
        startActivityForResult(Intent(activity, GuidePageActivity2::class.java), 1002)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 1002) {
            // scrollToPosition does nothing while mAdapter is null. The list is made visible again
            // 300 ms later.
            scrollToPosition(3) //first to position 3
            mRvVideo?.recyclerView?.postDelayed(Runnable {
                view!!.findViewById<VideoPlayRecyclerView>(R.id.rvVideo).visibility = View.VISIBLE
            }, 300)
        } else if (requestCode == 1003){
            // Loading continues whether the tags were saved (RESULT_OK) or the user left with the
            // back arrow.
            loadData()
        }
    }

    private fun intViewModel() {
        mSlideViewModel.apply {
            // observeForever observers are not tied to the fragment lifecycle, so these callbacks
            // run even while the fragment is paused. onDestroyView removes them.
            launcherTemplate.observeUntilViewDestroyed { onReceiveItem(it) }
            reportedPosition.observeUntilViewDestroyed { scrollToPosition(it) }
            waitPosition.observeUntilViewDestroyed { waitToPosition(it) }
            ttsUpdate.observeUntilViewDestroyed { updateTtsTextofCharactor(it) }
            unHandlerContent.observeUntilViewDestroyed { updateUnHandlerContent(it) }
            translateTemplateSlide.observeUntilViewDestroyed { onTranslateTemplate(it) }
        }

        mCommentViewModel.apply {
            mCommentList.observeUntilViewDestroyed { handleComments(it) }
            isFavoriteSuc.observeUntilViewDestroyed { handleFavroriteComments(it) }
            isCancelSuc.observeUntilViewDestroyed { handleCancelComments(it) }
            mCommentsBean.observeUntilViewDestroyed { handleCommentCommitSuc(it) }
        }
    }

    /** Removes what onCreateView added, once its view is gone. */
    private val removals = mutableListOf<() -> Unit>()

    private fun <T> LiveData<T>.observeUntilViewDestroyed(onChanged: (T) -> Unit) {
        // The same observer instance is captured in the undo step, so removeObserver matches the
        // exact observer that was added.
        val observer = Observer<T> { onChanged(it) }
        observeForever(observer)
        removals += { removeObserver(observer) }
    }

    private fun onTranslateTemplate(value: TranslateTemplate) {
        log.e("onTranslateTemplate = value 11, ${value.content}")
        // Other value strings are ignored. "start" pauses playback before switching to the
        // TRANSLATE locale mode, and "end" undoes that and sends a fixed query text.
        when (value.value) {
            "start" -> {
                AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_PAUSE)
                LocaleModeHandle.switchLocaleMode(LocaleModeHandle.LocaleMode.TRANSLATE)
                DialogManager.showTranslateDialog(requireActivity())
            }
            "content" -> {

                val content = value.content
                // The text is split at the first colon. For example "abc:def" gives "abc" and
                // "def", and "a:b:c" gives "a" and "b:c".
                val colonIndex = value.content.indexOf(":")

                val rawText = content.substring(0, colonIndex)
                val translatedText = value.content.substring(value.content.indexOf(":") + 1)

                DialogManager.updateTranslateData(rawText, translatedText)
            }
            "end" -> {
                LocaleModeHandle.switchLocaleMode(LocaleModeHandle.LocaleMode.HEADSET)
                AzeroManager.getInstance().sendQueryText("退出")
                AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_PLAY)
                DialogManager.dismissTranslateDialog(requireActivity())

            }
        }
    }

    private fun onReceiveItem(launcheItem: LauncheItem) {
        if (mAdapter == null) {
            // The adapter is built only once. Every later item goes to updateContentsList instead.
            mAdapter = MainAdapter(context, launcheItem, mCommentViewModel, mRvVideo)
            initView()
            mAdapter?.setOnPageChangedListener(this)
        } else {
            mAdapter?.updateContentsList(launcheItem)
        }

        // A ReplaceAll item resets the feed to the top. scrollToPosition returns early if the
        // adapter is already at 0.
        if (LauncheItem.ScreenAction.ReplaceAll.name == launcheItem.action) {
            scrollToPosition(0)
        }
    }

    private fun handleComments(comments: MutableList<CommentResponse.CommentsBean>) {
        DebugLog.d(TAG, "handleComments ")
        mAdapter?.handleComments(comments)
    }

    private fun handleFavroriteComments(isSuc: Boolean) {
        DebugLog.d(TAG, "handleFavrorateComments $isSuc")
        mAdapter?.handleFavroriteComments(isSuc)
    }

    private fun handleCancelComments(isSuc: Boolean) {
        DebugLog.d(TAG, "handleCancelComments $isSuc")
        mAdapter?.handleCancelComments(isSuc)
    }

    private fun handleCommentCommitSuc(bean: CommentResponse.CommentsBean) {
        DebugLog.d(TAG, "handleCommentCommitSuc $bean")
        mAdapter?.handleCommentCommitSuc(bean)
    }

    private fun initView() {
        mRvVideo?.setAdapter(mAdapter)
    }

    fun loadRecommands() {
        DebugLog.d(TAG, "loadRecommands ")
        mAdapter?.loadRecommands()
    }

    /**
     * 当前位置滑块向下移动
     */
    fun scrollToNextPosition() {
        DebugLog.d(TAG, "scrollToNextPosition ")
        // Unlike scrollToPosition, this does not clear needWaitTtsFinished and does not skip a
        // move to the current position.
        if (mAdapter != null) {
            val position = mAdapter!!.position
            DebugLog.d(TAG, "scrollToNextPosition position: " + mAdapter?.position)
            mRvVideo?.scrollToPosition(position + 1)
        }
    }

    /**
     * 滑动到指定位置
     */
    fun scrollToPosition(position: Int) {
        DebugLog.e("RCM","scrollToPosition.......$position")
        DebugLog.d(TAG, "scrollToPosition $position")
        // Clearing the flag here means that any explicit scroll drops a pending jump queued by
        // waitToPosition.
        needWaitTtsFinished = false
        // Asking for the position already shown does nothing. For example, with the adapter at 2,
        // scrollToPosition(2) returns here.
        if (mAdapter != null && mAdapter?.position == position) {
            DebugLog.d(TAG, "scrollToPosition current position equal param pos, return")
            return
        }
        if (mAdapter != null) {
            mRvVideo?.scrollToPosition(position)
            DebugLog.d(TAG, "scrollToPosition current position: " + mAdapter?.position)
        }
    }

    /**
     * 更新TTS文本
     */
    fun updateTtsTextofCharactor(tts: String) {
        DebugLog.d(TAG, "updateTtsTextofCharactor  tts = $tts" + "curViewType = " + mAdapter?.getmCurrentType())
        // TTS text is forwarded only when the current page is a digital character, and otherwise dropped.
        if (mAdapter != null && (mAdapter!!.getmCurrentType() == SlideViewConstant.TYPE_DIGITALCHARACTER)) {
            mAdapter?.updateCharactorTtsText(tts)
        }
    }

    /**
     * 等待跳转
     */
    fun waitToPosition(position: Int) {
        DebugLog.d(TAG, "waitToPosition $position" + ", curViewType = " + mAdapter?.getmCurrentType())
        // On any other page type the requested position is dropped. Cancelling the timer makes the
        // jump wait for speech to stop rather than for the ten-second auto-advance.
        if (mAdapter != null && (mAdapter!!.getmCurrentType() == SlideViewConstant.TYPE_DIGITALCHARACTER)) {
            needWaitTtsFinished = true
            curMovePosition = position
            waitTimer.cancel()
        }
    }

    /**
     * 更新host 无法处理的内容
     */
    fun updateUnHandlerContent(content: String) {
        DebugLog.d(TAG, "updateUnHandlerContent $content")
        mAdapter?.updateUnHandlerContent(content)
    }


    override fun onSpeakerMediaPlayerStarted() {
        if (mAdapter != null && mAdapter!!.getmCurrentType() == SlideViewConstant.TYPE_DIGITALCHARACTER) {
            mAdapter?.playCharactor()
        }
        // While speech plays on guide page 3, ASR and vertical scrolling are turned off;
        // onSpeakerMediaPlayerStopped turns both back on.
        if (mAdapter != null && mAdapter?.isInGuidePage3() == true){
            TaApp.setEnableAsr(false)
            view!!.findViewById<VideoPlayRecyclerView>(R.id.rvVideo).setCanScrollVertically(false)
        }
    }

    override fun onSpeakerMediaPlayerStopped() {
        DebugLog.d(TAG, "onSpeakerMediaPlayerStopped needWaitTtsFinished = $needWaitTtsFinished , is DIG = ${mAdapter != null && mAdapter!!.getmCurrentType() == SlideViewConstant.TYPE_DIGITALCHARACTER}"
        )
        if (mAdapter != null && mAdapter?.isInGuidePage3() == true){
            // When speech on guide page 3 finishes, the launcher list is requested along with
            // re-enabling input.
            mSlideViewModel.acquireLauncherList()
            TaApp.setEnableAsr(true)
            view!!.findViewById<VideoPlayRecyclerView>(R.id.rvVideo).setCanScrollVertically(true)
        }
        // 首次安装且仍处于引导页时，只停止角色播放
        if (TaApp.isFirstInstalledForThisTime() && (mAdapter?.position ?: 0) < 4){
            mAdapter?.stopCharactor()
            CoroutineScope(Dispatchers.Default).launch (coroutineExceptionHandler){
            }
        }else{
            // Outside the three guide pages, on a digital-character page, a queued jump goes to
            // curMovePosition. Otherwise the character stops and the timer starts, and it moves
            // one page forward after 10 s unless a page change or waitToPosition cancels it.
            if (mAdapter != null && (!mAdapter!!.isInGuidePage1() && !mAdapter!!.isInGuidePage2() && !mAdapter!!.isInGuidePage3()) ){
                if (mAdapter != null && mAdapter!!.getmCurrentType() == SlideViewConstant.TYPE_DIGITALCHARACTER) {
                    if (needWaitTtsFinished) {
                        scrollToPosition(curMovePosition)
                        DebugLog.e("RCM","onSpeakerMediaPlayerStopped  scrollToPosition....")
                        needWaitTtsFinished = false
                    } else {
                        mAdapter?.stopCharactor()
                        waitTimer.start()
                    }
                }
            }
        }

    }

    override fun onSlideToTop() {
        DebugLog.d(TAG, "onSlideToTop")
    }

    override fun onSLideToBottom() {
        DebugLog.d(TAG, "onSLideToBottom, load more")
        // Reaching the bottom of the list asks the adapter for more pages.
        mAdapter?.loadMore()
    }

    // TA 状态改变
    override fun onTaStateChanged(connected: Boolean) {
        if (connected){
            // The adapter's TA setting is updated whether or not the fragment is visible, but the
            // dialog is shown only when it is visible.
            mAdapter?.showTaSetting(true)
            if (isVisible){
                DialogManager.showTASettingDialog(requireActivity())
            }

        }else{
            mAdapter?.showTaSetting(false)
        }
    }

    // The feed shows neither the mode nor the battery; the settings dialog reads both when it opens.
    override fun onModeChanged(mode: TaAudioManager.ANCMODE) {
    }

    override fun onPowerChanged() {
    }

    override fun onPause() {
        // The adapter is paused before super.onPause, and in onResume it is resumed before
        // super.onResume.
        mAdapter?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAdapter?.onResume()
        super.onResume()
    }

    override fun onDestroyView() {
        // The undo steps run in the order they were registered. The list is cleared so that a view
        // created later starts with an empty list.
        removals.forEach { it() }
        removals.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The adapter is released only when the fragment itself is destroyed, not when its view
        // is.
        mAdapter?.release()
        super.onDestroy()
    }

    override fun onPageChanged() {
        // Any page change cancels the pending auto-advance from waitTimer.
        waitTimer.cancel()
    }


    /**
     * These media-control callbacks are left empty; the feed does not react to them.
     */
    override fun play() {
    }

    override fun stop() {
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun seekTo(position: Long) {
    }

    override fun prepare() {
    }

}
