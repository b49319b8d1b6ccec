/*
 * Sits between SlideMediaManager and the view holder currently shown. It relays player events to
 * that holder and passes playback queries to the manager. It caches the last player name and
 * non-null media state, so a holder set later is brought up to date at once. As a RecyclerView
 * scroll listener it tracks whether the list is moving in isRvScrolling. It also sends comments
 * through the CommentViewModel and opens a share dialog.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.media

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.solvavan.platforms.iface.MediaPlayer
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.ui.activity.dialog.NewShareDialogFragment
import com.selritec.azero.azeromobile.ui.activity.dialog.ShareContent
import com.selritec.azero.azeromobile.ui.activity.launcher.viewmodel.CommentViewModel
import com.selritec.azero.azeromobile.ui.activity.slide.rec.AbsViewHolder

class SlideMediator(private val context: Context, private val slideMediaManager: SlideMediaManager) : RecyclerView.OnScrollListener() {
    private val TAG: String = "SlideMediator"

    /**
     * Only one holder receives events. Setting a new one replaces the previous one, and events
     * that arrive while it is null are dropped.
     */
    private var absViewHolder: AbsViewHolder? = null
    
    private var mDialog: NewShareDialogFragment? = null

    /**
     * True while the list is being dragged or settling, and false once it goes idle.
     */
    var isRvScrolling = false
    var isFragmentShow = true
    private var mPlayerName: String = ""
    /**
     * Starts as STOPPED with an empty player name, so a holder set before any event is told the
     * player is stopped.
     */
    private var mMeidaStatus: MediaPlayer.MediaState? = MediaPlayer.MediaState.STOPPED

    var mCommentViewModel: CommentViewModel? = null

    fun setViewHolder(viewHolder: AbsViewHolder) {
        DebugLog.d(TAG, "setViewHolder ")
        absViewHolder = viewHolder
        // Replays the cached state, so a holder scrolled into view shows the current play state
        // without waiting for the next event.
        absViewHolder?.onMediaStateChange(mPlayerName, mMeidaStatus)
    }

    fun setCommentViewModel(commentViewModel: CommentViewModel) {
        DebugLog.d(TAG, "setCommentViewModel ")
        mCommentViewModel = commentViewModel
    }

    fun isPlaying(): Boolean? {
        DebugLog.d(TAG, "isPlaying ")
        return slideMediaManager.isPlaying()
    }

    fun getDuration(): Long? {
        DebugLog.d(TAG, "getDuration ")
        return slideMediaManager.getDuration()
    }

    fun setPosition(position: Long): Boolean? {
        DebugLog.d(TAG, "setPosition ")
        return slideMediaManager.setPosition(position)
    }

    fun onPositionChange(playerName: String, position: Long, duration: Long) {
        DebugLog.d(TAG, "onPositionChange ")
        absViewHolder?.onPositionChange(playerName, position, duration)
    }

    fun onMediaStateChange(playerName: String, mediaState: MediaPlayer.MediaState?) {
        DebugLog.d(TAG, "onMediaStateChange ")
        // A null state is passed on to the holder but not cached, so the cache keeps the last
        // non-null state. The player name is always updated.
        if (mediaState !=null) {
            mMeidaStatus = mediaState
        }
        mPlayerName = playerName
        absViewHolder?.onMediaStateChange(playerName, mediaState)
    }

    fun onMediaError(playerName: String, msg: String, mediaError: MediaPlayer.MediaError?) {
        DebugLog.d(TAG, "onMediaError ")
        absViewHolder?.onMediaError(playerName, msg, mediaError)
    }

    fun resetView() {
        DebugLog.d(TAG, "resetSeekBar ")
        absViewHolder?.resetView()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        DebugLog.d(TAG, "onScrollStateChanged $newState")
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                isRvScrolling = true
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                isRvScrolling = true
            }
            RecyclerView.SCROLL_STATE_IDLE -> isRvScrolling = false
        }
    }

    //发送评论
    fun addComment(resId: String, content: String) {
        DebugLog.d(TAG, "addComment ")
        // Without a view model, the comment is dropped without any error.
        if (mCommentViewModel != null) {
            mCommentViewModel?.sendCommentsAddRequest(resId, content)
        }
    }

    fun share(content: String) {
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        val activity = context as FragmentActivity
        val shareContent = ShareContent("TA\u6765\u4e86",
                "https://downloads.example/downloads/index.html", "\u6211\u7684\u4e16\u754c\u542c\u6211\u7684")

        // Each call creates a new dialog, and mDialog keeps only the latest one, so hideShare can
        // dismiss only the most recently shown dialog.
        mDialog = NewShareDialogFragment.newInstance()
        mDialog!!.showShare(activity.supportFragmentManager, "shareDialog", shareContent)

    }

    fun hideShare() {
        DebugLog.d(TAG, "hideShare ")
        // If share was never called, hideShare does nothing.
        if (mDialog != null) {
            mDialog?.dismiss()
        }
    }

}
