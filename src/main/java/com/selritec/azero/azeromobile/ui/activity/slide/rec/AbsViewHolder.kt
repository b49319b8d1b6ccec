/*
 * Base RecyclerView holder for one slide page showing a Content item, with like, collect, share
 * and comment controls and a comment list that scrolls by itself. onBindViewHolder stores the
 * content, clears the shared comment list and wires the buttons. It then passes first-page
 * comments through handleInnerComment into updateCommentsList, which builds the adapter once and
 * posts startCommentsLooper. The looper reschedules itself on mHandler with MSG_SCROLL_TO_NEXT
 * every 1800 ms, advancing scrollPos. Page selection, onResume and comment success restart it;
 * resetView and onPause stop it. Subclasses supply handleBind, resetSeekBar, updateCommentSwitch
 * and the media hooks.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.rec

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.solvavan.platforms.iface.MediaPlayer.MediaError
import com.solvavan.platforms.iface.MediaPlayer.MediaState
import com.solvavan.sdk.AzeroManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.internal.FlowLayout
import com.sina.weibo.sdk.utils.UIUtils
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.audio.CommentBean
import com.selritec.azero.azeromobile.common.bean.audio.Content
import com.selritec.azero.azeromobile.common.bean.audio.User
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.common.sp.spCommentSwitch
import com.selritec.azero.azeromobile.ui.activity.launcher.adapter.CommenstItemAdapter
import com.selritec.azero.azeromobile.ui.activity.personal.PersonalInfoActivity
import com.selritec.azero.azeromobile.ui.activity.search.SearchActivity
import com.selritec.azero.azeromobile.ui.activity.slide.SlideViewModel
import com.selritec.azero.azeromobile.ui.activity.slide.comment.OnCommentSendListener
import com.selritec.azero.azeromobile.ui.activity.slide.media.SlideMediator
import com.selritec.azero.azeromobile.utils.AzeroHelper
import com.selritec.azero.azeromobile.utils.FastBlur
import com.selritec.azero.lib_surrogate.response.CommentResponse

/**
 * The mediator is the one channel to the outside: sharing, adding comments, the comment view
 * model, and whether the fragment is shown or the pager is scrolling.
 */
abstract class AbsViewHolder(
    val customView: View, val mediator: SlideMediator
) : RecyclerView.ViewHolder(customView), OnCommentSendListener {
    private val TAG = "AbsViewHolder"
    /**
     * Two places set this differently: refreshCommensSwitchState needs the switch on and at least
     * one comment, while updateCommentsList looks only at the switch.
     */
    protected var isShowComments = false
    /**
     * The adapter is built on this very list instance, so clear() and add() here change what the
     * adapter shows; assigning a new list would leave the adapter on the old one.
     */
    protected var mCommentList: MutableList<CommentBean> = mutableListOf()
    protected var mAdapter: CommenstItemAdapter? = null
    /**
     * Kept from the last bind so that onTextSend knows which resourceId to comment on.
     */
    private var mContent: Content? = null
    /**
     * Only the latest popup is kept; resetView dismisses it.
     */
    private var mPopWindow: PopupWindow? = null
    /**
     * Zeroed on every onPageSelected.
     */
    protected var onPosCallbackCount = 0
    private val MSG_SCROLL_TO_NEXT = 1
    protected val MSG_HANDLE_MEDIA_STATE = 2
    /**
     * Adapter position the next looper step scrolls to; 0 means the looper has not picked a start
     * yet, and every bind resets it.
     */
    private var scrollPos = 0
    protected val COUNT_POS_CALLBACK_LIMIT = 3

    /**
     * The non-null views must exist in every subclass layout, or construction fails when null is
     * assigned to a non-null property; title, author and the switch button may be missing.
     */
    protected var user: ImageView = customView.findViewById(R.id.user)
    protected var search: ImageView = customView.findViewById(R.id.search)
    protected var titleContentTv: TextView? = customView.findViewById(R.id.title_content_tv)
    protected var authorContentTv: TextView? = customView.findViewById(R.id.author_content_tv)
    protected var commentsSwitchBtn: ImageButton? = customView.findViewById(R.id.comments_switch_btn)
    protected var commentsBtn: ImageButton = customView.findViewById(R.id.comments_img)
    protected var contentsListLl: RecyclerView = customView.findViewById(R.id.contents_list_ll)
    protected var likeBtn: ImageView = customView.findViewById(R.id.like_img)
    protected var likeTxt: TextView = customView.findViewById(R.id.like_txt)
    protected var commentTxt: TextView = customView.findViewById(R.id.comments_txt)
    protected var shareBtn: ImageView = customView.findViewById(R.id.share_img)
    protected var taSettingBtn: ImageView = customView.findViewById(R.id.ta_setting_btn)
    protected var btnCollect: ImageButton = customView.findViewById(R.id.btn_collect)

    val taSetting: ImageView
        get() {
            return taSettingBtn
        }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift; the
     * button's frame goes, so its word goes with it.
     */
    open fun setTaSettingBtnVisible(visible: Boolean){
        (taSettingBtn.parent as View).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Glide options: the same drawable serves as placeholder and error image, and only the decoded
     * resource is disk-cached.
     */
    protected var options: RequestOptions =
        RequestOptions().placeholder(R.drawable.bg_default_large).error(R.drawable.bg_default_large)
            .diskCacheStrategy(
                DiskCacheStrategy.RESOURCE
            )

    /**
     * Runs on the main thread. MSG_SCROLL_TO_NEXT drives the comment looper, and
     * MSG_HANDLE_MEDIA_STATE is passed on only when obj is a MediaState. Returning false lets the
     * Handler's own handleMessage run too. removeCallbacksAndMessages(null) stops both kinds at
     * once.
     */
    protected val mHandler: Handler = Handler(Looper.getMainLooper()) {
        if (it.what == MSG_SCROLL_TO_NEXT) {
            startCommentsLooper()
        } else if (it.what == MSG_HANDLE_MEDIA_STATE) {
            DebugLog.d(TAG, "onMediaStateChange handle MSG_HANDLE_MEDIA_STATE")
            val obj = it.obj
            if (obj is MediaState) {
                handleMediaState(obj)
            }
        }
        false
    }

    /**
     * Attached to contentsListLl the first time updateCommentsList runs; a LayoutManager serves
     * only one RecyclerView.
     */
    var linearLayoutManager: LinearLayoutManager =
        object : LinearLayoutManager(itemView.context) {
            override fun smoothScrollToPosition(
                recyclerView: RecyclerView,
                state: RecyclerView.State,
                position: Int
            ) {
                val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        // Milliseconds per pixel, 40 times slower than the library default of
                        // 25f/densityDpi; at 440 dpi about 2.27 ms per pixel, so a 100 px step
                        // takes about 227 ms.
                        return 1000f / displayMetrics.densityDpi
                    }

                    override fun getVerticalSnapPreference(): Int {
                        // Aligns the target's bottom with the list's bottom, so each new comment
                        // enters from below.
                        return LinearSmoothScroller.SNAP_TO_END
                    }
                }
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }

    abstract fun resetSeekBar()
    abstract fun updateCommentSwitch(open: Boolean)

    fun onBindViewHolder(content: Content) {
        DebugLog.d(TAG, "onBindViewHolder $scrollPos")
        mContent = content
        // Holders are recycled, so comments and the scroll position from the previous content are
        // dropped. mAdapter is kept and keeps showing this same list.
        mCommentList.clear()
        scrollPos = 0
        user.setOnClickListener {
            customView.context.startActivity(Intent(customView.context, PersonalInfoActivity::class.java))
        }
        search.setOnClickListener {
            customView.context.startActivity(Intent(customView.context, SearchActivity::class.java))
        }
        // Hidden until updateCommentsList or refreshCommensSwitchState decides to show it.
        contentsListLl.visibility = View.GONE
        // The comment list only scrolls by itself, touches are swallowed
        contentsListLl.setOnTouchListener { _, _ -> true }
        commentsSwitchBtn?.setImageResource(
            if (spCommentSwitch) {
                R.drawable.ic_comment_open
            } else {
                R.drawable.ic_comment_close
            }
        )
        commentsSwitchBtn?.setOnClickListener {
            // The preference is written before anything else, so updateCommentSwitch and the
            // looper see the new value.
            val open = !spCommentSwitch
            spCommentSwitch = open
            if (open) {
                updateCommentSwitch(true)
                // Must be visible before startCommentsLooper, which returns at once while the list
                // is GONE.
                contentsListLl.visibility = View.VISIBLE
                commentsSwitchBtn?.setImageResource(R.drawable.ic_comment_open)
                startCommentsLooper()
            } else {
                updateCommentSwitch(false)
                contentsListLl.visibility = View.GONE
                commentsSwitchBtn?.setImageResource(R.drawable.ic_comment_close)
                // Stops only the queued tick; a step already posted as a runnable by
                // updateCommentsList still runs, then returns because the list is GONE.
                mHandler.removeMessages(MSG_SCROLL_TO_NEXT)
            }
        }
        commentsBtn.setOnClickListener {
            showPopupWindow()
        }
        likeBtn.setOnClickListener {
            // Nothing happens without a resourceId. The selected state picks favorite or cancel,
            // and the result comes back through handleFavroriteComments or handleCancelComments.
            content.resourceId?.let {
                if (!likeBtn.isSelected) {
                    favorite(it)
                } else {
                    cancelfavorite(it)
                }
            }
        }
        btnCollect.setOnClickListener {
            if (content.resourceId != null) {
                // The flag and icon flip at once, without waiting for any result of the query
                // text.
                if (content.isFavorite) {
                    AzeroManager.getInstance().sendQueryText("取消收藏")
                    btnCollect.setImageResource(R.drawable.collection)
                    content.isFavorite = false
                } else {
                    AzeroManager.getInstance().sendQueryText("收藏歌曲")
                    btnCollect.setImageResource(R.drawable.collection_fill)
                    content.isFavorite = true
                }
            }
        }
        shareBtn.setOnClickListener {
            // The view bitmap is cached first; sharing starts only after that finishes.
            FastBlur.setTmpBmp(customView, object : FastBlur.OnCreateViewCacheResult {
                override fun onFinish() {
                    mediator.share("")
                }
            })
        }
        shareBtn.setOnClickListener {
            FastBlur.setTmpBmp(customView, object : FastBlur.OnCreateViewCacheResult {
                override fun onFinish() {
                    mediator.share("")
                }
            })
        }
        // Reset first, because a recycled holder would otherwise keep the last item's numbers.
        // Both texts must stay plain integers, since the handlers below parse them with toInt().
        likeTxt.text = "0"
        commentTxt.text = "0"
        likeBtn.isSelected = false
        content.ext?.like?.num?.let {
            likeTxt.text = it.toString()
        }
        content.ext?.comment?.num?.let {
            commentTxt.text = it.toString()
        }
        content.ext?.like?.isLike?.let {
            likeBtn.isSelected = it
        }
        if (content.isFavorite) {
            btnCollect.setImageResource(R.drawable.collection_fill)
        } else {
            btnCollect.setImageResource(R.drawable.collection)
        }
        content.ext?.comment?.firstPage?.let {
            handleInnerComment(it)
        }
        // Called last, so the subclass sees counts and comments already filled in.
        handleBind(content)
    }

    /**
     * Stops the looper and any pending media-state message, clears the adapter's scrolling flag,
     * and closes popup and share. Comments stay loaded, so selecting the page again resumes them.
     */
    open fun resetView() {
        DebugLog.d(TAG, "resetView ")
        mAdapter?.apply {
            setScrolling(false)
        }
        mHandler.removeCallbacksAndMessages(null)
        resetSeekBar()
        mPopWindow?.dismiss()
        mediator.hideShare()
    }

    fun onPageUnSelected() {
        DebugLog.d(TAG, "onPageUnSelected ")
        resetView()
    }

    fun onPageSelected() {
        onPosCallbackCount = 0
        DebugLog.d(TAG, "onPageSelected ")
        // Must run before reScrollComments, which restarts only when the list is VISIBLE.
        refreshCommensSwitchState()
        reScrollComments()
    }

    fun refreshCommensSwitchState() {
        DebugLog.d(TAG, "refreshCommensSwitchState ")
        // INVISIBLE rather than GONE; startCommentsLooper stops only on GONE.
        isShowComments = spCommentSwitch && mCommentList.size > 0
        contentsListLl.visibility = if (isShowComments) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        commentsSwitchBtn?.setImageResource(
            if (spCommentSwitch) {
                R.drawable.ic_comment_open
            } else {
                R.drawable.ic_comment_close
            }
        )
        updateCommentSwitch(isShowComments)
    }

    open fun loadComments(content: Content) {}
    open fun handleComment(comments: List<CommentResponse.CommentsBean>?) {
        DebugLog.d(TAG, "handleComment ")
    }

    open fun handleInnerComment(comments: List<CommentBean>?) {
        DebugLog.d(TAG, "handleInnerComment ")
        // A null or empty page leaves list and adapter untouched, so no adapter is created and the
        // list stays hidden.
        if (comments == null) {
            return
        }
        if (comments.isEmpty()) {
            DebugLog.d(TAG, "handleInnerComment list empty, return ")
            return
        }
        mCommentList.addAll(comments)
        updateCommentsList(false)
    }

    abstract fun handleBind(content: Content)
    open fun onMediaStateChange(playerName: String, mediaState: MediaState?) {
    }

    open fun onPositionChange(playerName: String, position: Long, duration: Long) {
    }

    open fun onMediaError(playerName: String, msg: String, mediaError: MediaError?) {
    }

    open fun handleMediaState(mediaState: MediaState?) {

    }

    fun handleFavroriteComments(isSuc: Boolean) {
        DebugLog.d(TAG, "handleFavrorateComments ")
        // The selected state mirrors the result. On success the shown count goes up by one, e.g.
        // "12" becomes "13".
        likeBtn.isSelected = isSuc
        if (isSuc) {
            var likenum = likeTxt.text.toString().toInt()
            likenum++
            likeTxt.text = "$likenum"
        }
    }

    fun handleCancelComments(isSuc: Boolean) {
        DebugLog.d(TAG, "handleFavrorateComments ")
        // On success the heart is cleared and the count drops, held at zero: "0" becomes -1 and is
        // shown as "0". On failure the heart stays selected.
        likeBtn.isSelected = !isSuc
        if (isSuc) {
            var likenum = likeTxt.text.toString().toInt()
            likenum--
            likeTxt.text = if (likenum >= 0) "$likenum" else "0"
        }
    }

    protected fun favorite(resId: String) {
        // Does nothing when the mediator has no comment view model.
        mediator.mCommentViewModel?.favorite(resId)
    }

    protected fun collect(resId: String) {
    }

    protected fun cancelfavorite(resId: String) {
        mediator.mCommentViewModel?.cancelFavorite(resId)
    }

    fun startCommentsLooper() {
        // Returning here sends no next tick, so the loop ends until something calls it again.
        if (!mediator.isFragmentShow) {
            DebugLog.d(TAG, "current fragment not show, return")
            return
        }
        if (mHandler.hasMessages(MSG_SCROLL_TO_NEXT)) {
            // Keeps a single tick chain alive when several callers start the looper.
            mHandler.removeMessages(MSG_SCROLL_TO_NEXT)
        }
        if (contentsListLl.visibility == View.GONE) {
            DebugLog.d(TAG, "contentsListLl not visible")
            return
        }
        // While the pager is being dragged this step is skipped, but the next tick is still
        // scheduled.
        if (!mediator.isRvScrolling) {
            if (contentsListLl.canScrollVertically(1)) {
                DebugLog.d(TAG, "scroll to postion $scrollPos")
                if (scrollPos == 0) {
                    // On the first step the target becomes the last visible item, e.g. items 0–3
                    // on screen gives 3. If that is still 0, the list jumps there without
                    // animation.
                    scrollPos = linearLayoutManager.findLastVisibleItemPosition()
                }
                if (scrollPos == 0) {
                    contentsListLl.scrollToPosition(scrollPos)
                } else {
                    mAdapter?.apply {
                        setScrolling(true)
                    }
                    contentsListLl.smoothScrollToPosition(scrollPos)
                    // With fewer than five comments this returns before advancing scrollPos or
                    // scheduling the next tick, so only one step runs.
                    if (mCommentList.size < 5) {
                        return
                    }
                    // The highlight plays only when the target sits just past the last visible
                    // item and its view is already laid out.
                    if (linearLayoutManager.findLastVisibleItemPosition() + 1 == scrollPos) {
                        val viewLast = linearLayoutManager.findViewByPosition(scrollPos)
                        viewLast?.apply {
                            val animation = AnimationUtils.loadAnimation(
                                contentsListLl.context, R.anim.rv_anim
                            )
                            animation.repeatCount = 1
                            animation.duration = 1200L
                            animation.setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationRepeat(animation: Animation?) {
                                }

                                override fun onAnimationEnd(animation: Animation?) {
                                    clearAnimation()
                                }

                                override fun onAnimationStart(animation: Animation?) {
                                }
                            })
                            setAnimation(animation)
                        }
                    }
                    // The top fully visible comment fades out over 1200 ms and is restored to full
                    // alpha 3000 ms later. A view still at alpha 0 is skipped, so fades don't
                    // stack.
                    val first =
                        linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    DebugLog.d(TAG, "startCommentsLooper get pos $first")
                    val ref = linearLayoutManager.findViewByPosition(first)
                    ref?.let {
                        if (it.alpha != 0f) {
                            ObjectAnimator.ofFloat(it, "alpha", 1f, 0f).setDuration(1200)?.apply {
                                addListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        super.onAnimationEnd(animation)
                                        it.clearAnimation()
                                        it.postDelayed({
                                            it.alpha = 1f
                                        }, 3000)
                                    }
                                })
                                start()
                            }
                        }
                    }
                }
                // E.g. with 10 comments starting at 3, the next ticks aim at 4, 5 and so on until
                // the list can no longer scroll down.
                ++scrollPos
                if (scrollPos == mCommentList.size - 5) {
                    DebugLog.d(TAG, "perform request more list")
                }
            } else {
                // At the end of the list the looper keeps ticking every 1800 ms without moving, so
                // newly added comments get scrolled to.
                DebugLog.d(TAG, "startCommentsLooper rv can not scroll")
            }
        }
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL_TO_NEXT, 1800)
    }

    fun reScrollComments() {
        DebugLog.d(TAG, "play ")
        // Restarts after one second, only when the list is shown and has comments.
        if (contentsListLl.visibility == View.VISIBLE && mCommentList.size > 0) {
            if (mHandler.hasMessages(MSG_SCROLL_TO_NEXT)) {
                mHandler.removeMessages(MSG_SCROLL_TO_NEXT)
            }
            mHandler.sendEmptyMessageDelayed(MSG_SCROLL_TO_NEXT, 1000)
        }
    }

    override fun onTextSend(content: String) {
        DebugLog.d(TAG, "onTextSend $content")
        mContent?.apply {
            // No comment is sent for a null or empty resourceId. The list changes only later, in
            // handleCommentCommitSuc.
            if (!TextUtils.isEmpty(resourceId)) {
                mediator.addComment(resourceId!!, content)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    open fun handleCommentCommitSuc(bean: CommentResponse.CommentsBean?) {
        DebugLog.d(TAG, "handleCommentCommitSuc $bean")
        bean?.apply {
            // The looper pauses here; updateCommentsList(true) restarts it after 2000 ms, once the
            // new item is in place.
            mHandler.removeMessages(MSG_SCROLL_TO_NEXT)
            mAdapter?.apply {
                setScrolling(false)
            }
            var commentCount = commentTxt.text.toString().toInt()
            commentCount++
            commentTxt.text = "$commentCount"
            val author = User(user?.pictureUrl, user?.name, user?.userId)
            val comment = CommentBean(commentId, time, author, content)
            mCommentList.add(comment)
            updateCommentsList(true)
        }
    }

    /**
     * The adapter and layout manager are created once per holder. Later calls only notify a full
     * data change and post the next looper step.
     */
    private fun updateCommentsList(delay: Boolean) {
        DebugLog.d(TAG, "updateCommentsList mAdapter is null= ${mAdapter == null}")
        if (mAdapter == null) {
            mAdapter = CommenstItemAdapter(customView.context, mCommentList)
            contentsListLl.adapter = mAdapter
            contentsListLl.layoutManager = linearLayoutManager
        }
        isShowComments = spCommentSwitch
        contentsListLl.visibility = if (isShowComments) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        mAdapter?.notifyDataSetChanged()
        // Posted as a runnable, not as MSG_SCROLL_TO_NEXT, so removeMessages does not cancel it;
        // only removeCallbacksAndMessages(null) does.
        mHandler.postDelayed({ startCommentsLooper() }, if (delay) 2000L else 0L)
    }

    @SuppressLint("ClickableViewAccessibility")
    protected fun addTags(flowLayout: FlowLayout, content: Content) {
        DebugLog.d(TAG, "addTags ")
        val res = itemView.context.resources
        content.tags?.forEach { tag ->
            val tv = TextView(itemView.context)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.sp_14).toFloat())
            tv.setTextColor(Color.parseColor("#72806D"))
            tv.background = res.getDrawable(R.drawable.bg_top_recommand_item_bg)
            tv.text = tag.title
            val hPadding = UIUtils.dip2px(10, itemView.context)
            val vPadding = UIUtils.dip2px(3, itemView.context)
            val postion = content.position ?: 0
            tv.setPadding(hPadding, vPadding, hPadding, vPadding)
            tv.setOnClickListener {
                AzeroHelper.acquireScreen(
                    SlideViewModel.ScreenAction.Search.name, content.resourceId,
                    postion + 1, tag.feedback
                )
            }
            flowLayout.addView(tv)
        }
    }

    /**
     * Each call inflates a new popup and replaces mPopWindow. Sending trims the text, shows a
     * toast when it is empty, and otherwise sends, clears and dismisses.
     */
    open fun showPopupWindow() {
        val contentView = LayoutInflater.from(customView.context)
            .inflate(R.layout.comment_input_layout, null)
        // 创建PopupWindow对象，指定宽度和高度
        mPopWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // 设置软输入模式
        mPopWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val editText = contentView.findViewById<EditText>(R.id.et_content)
        val btnSend = contentView.findViewById<TextView>(R.id.btn_send)
        btnSend.setOnClickListener {
            val content = editText.text.toString().trim()
            if (content.isEmpty()) {
                Toast.makeText(customView.context, "请输入评论内容", Toast.LENGTH_SHORT).show()
            } else {
                onTextSend(content)
                editText.setText("")
                mPopWindow?.dismiss()
            }
        }
        // The filter stops input at 30 characters; afterTextChanged then warns once the trimmed
        // length reaches 30.
        editText.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(
                30
            )
        )
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val content = editText.text.toString().trim()
                DebugLog.d(TAG, "onTextChanged content ${content.length}")
                val context = customView.context
                btnSend.setTextColor(context.resources.getColor(if (content.isNotEmpty()) R.color.arc_colors else R.color.send_btn_color))
            }

            override fun afterTextChanged(s: Editable?) {

                val length = editText.text.toString().trim().length
                DebugLog.d(TAG, "afterTextChanged length $length")
                if (length >= 30) {
                    Toast.makeText(customView.context, "最多可输入30个汉字", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })

        // Focus and the soft keyboard are requested on each of the first three pre-draws, while
        // the popup window settles. The listener removes itself on the third, and returning true
        // lets each frame draw.
        var drawCount = 0
        contentView.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // 当内容被绘制到屏幕上时执行的操作
                DebugLog.d(TAG, "onPreDraw")
                drawCount++
                if (drawCount > 2) {
                    DebugLog.d(TAG, "onPreDraw, remove listener")
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this)
                }
                //唤醒手机输入框并弹出软键盘
                editText.requestFocus()
                val inputMethodManager = customView.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager!!.showSoftInput(editText, 0)

                return true
            }
        })
        mPopWindow?.setFocusable(true)
        mPopWindow?.setOutsideTouchable(true)

        // Anchored to the bottom of the window that holds this item.
        mPopWindow?.showAtLocation(itemView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Stops the looper and pending media messages like resetView, but leaves the seek bar, popup
     * and share alone.
     */
    open fun onPause() {
        DebugLog.d(TAG, "onPause ")
        mAdapter?.apply {
            setScrolling(false)
        }
        mHandler.removeCallbacksAndMessages(null)
    }

    open fun onResume() {
        DebugLog.d(TAG, "onResume ")
        reScrollComments()
    }
}
