/*
 * Shows one music item in a slide list, keeping its views in step with playback reported through
 * the mediator. Binding fills in the title, author, cover and blurred background, sets up
 * play/pause and two seek bars, and starts a lyric download when the item has a lyric URL. Until
 * that file arrives, the info layout with the arc seek bar is shown. After it arrives, the lyric
 * view, bottom seek bar and lyric control row replace it. Position and media-state callbacks
 * update whichever layout is visible, and isTracking, hasLyric and lyricFileName are shared
 * between binding and these callbacks.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.rec

import android.os.Environment
import android.os.Message
import android.text.TextUtils
import android.transition.ChangeBounds
import android.transition.ChangeTransform
import android.transition.TransitionSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.solvavan.platforms.iface.MediaPlayer.MediaError
import com.solvavan.platforms.iface.MediaPlayer.MediaState
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.event.Command
import com.bumptech.glide.Glide
import com.google.android.material.internal.FlowLayout
import com.selritec.azero.azeromobile.GlideApp
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.audio.Content
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.stringForTime
import com.selritec.azero.azeromobile.ui.activity.slide.media.SlideMediator
import com.selritec.azero.azeromobile.ui.activity.slide.view.ArcSeekBar
import com.selritec.azero.azeromobile.ui.widget.SlideLyricView
import com.selritec.azero.azeromobile.utils.DownloadHelper
import com.selritec.azero.lib_surrogate.response.CommentResponse

import java.io.File

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Passes itself as the listener to DownloadHelper.download, so the lyric download's success,
 * failure and progress come back to the overrides below.
 */
class MusicViewHolder(val view: View, slideMediator: SlideMediator) : AbsViewHolder(view, slideMediator), DownloadHelper.DownloadListener {
    /**
     * True from the start of a touch on either seek bar until it ends. While it is set,
     * onPositionChange returns early so playback updates do not move the thumb under the finger.
     */
    private var isTracking = false
    /**
     * Taken from content.position on each bind. Position 0 delays the lyric reveal by 2000 ms in
     * onDownloadSuccess; every other position shows it at once.
     */
    private var itemPosition: Int? = null
    private val TAG = "MusicViewHolder"
    private var ivCover: ImageView? = view.findViewById(R.id.content_img)
    private var audioInfoLayout: RelativeLayout? = view.findViewById(R.id.audio_info_layout)
    private var arcSeekBar: ArcSeekBar? = view.findViewById(R.id.arc_seek_bar)
    private var mControlPlayPause: ImageView? = view.findViewById(R.id.playing_play)
    private var lyricView: SlideLyricView? = view.findViewById(R.id.lyric_view)
    private var playTime: TextView? = view.findViewById<TextView>(R.id.play_time)

    private var bottomSeekBarLayout: RelativeLayout? = view.findViewById(R.id.bottom_seekbar_layout)
    private var bottomSeekBar: SeekBar? = view.findViewById(R.id.bottom_seekbar)
    private var currentTime: TextView? = view.findViewById<TextView>(R.id.current_time)
    private var durationText: TextView? = view.findViewById<TextView>(R.id.duration)
    private var flowLayout: FlowLayout = view.findViewById(R.id.flow_layout)
    private var lyricCtrlLayout: LinearLayout = view.findViewById(R.id.ctrl_layout)
    private var lyricCtrlPlayPause: ImageView = view.findViewById(R.id.lyric_play)
    private var musicBg: ImageView = view.findViewById(R.id.music_bg_iv)
    /**
     * Recomputed on every bind and read again when the download finishes, so a holder rebound to
     * an item without lyrics drops a late download.
     */
    private var hasLyric = false
    /** The lyric file of the current bind; a download for an earlier bind is ignored. */
    private var lyricFileName: String? = null

    /**
     * Holders are reused, so binding first returns every view to the info-layout state. The lyric
     * view, bottom bar and lyric controls are hidden and old tags removed before new content is
     * applied. Click and seek listeners are replaced on each bind.
     */
    override fun handleBind(content: Content) {
        // Cleared here so a drag cut short by a rebind cannot leave position updates blocked.
        this.isTracking = false
        flowLayout.setSingleLine(true)
        this.itemPosition = content.position
        audioInfoLayout?.visibility = View.VISIBLE
        bottomSeekBarLayout?.visibility = View.GONE
        lyricView?.visibility = View.GONE
        // Tags are cleared before addTags so they do not build up across binds.
        flowLayout.removeAllViews()
        lyricCtrlLayout.visibility = View.GONE
        content.title?.let {
            titleContentTv?.text = it
        }
        content.provider.name?.let {
            authorContentTv?.text = it
        }
        // The same first art URL loads twice: sharp into the cover and blurred into the
        // background. Without one, both are cleared of the previous item's images.
        content.art?.sources?.getOrNull(0)?.url?.let { url ->
            Glide.with(view.context)
                    .load(url)
                    .apply(options)
                    .into(ivCover!!)
            GlideApp.with(view.context)
                    .load(url)
                    .placeholder(R.drawable.login_bg_night) // 静态占位图
                    .transform(BlurTransformation(12, 6))
                    .into(musicBg)
        } ?: run {
            Glide.with(view.context).clear(ivCover!!)
            GlideApp.with(view.context).clear(musicBg)
        }
        // The play overlay is shown only while paused. Both click handlers below read isPlaying()
        // at tap time, so one tap sends PLAY or PAUSE according to the current state.
        mControlPlayPause?.visibility = if (isPlaying()) View.GONE else View.VISIBLE
        ivCover?.setOnClickListener {
            if (!isPlaying()) {
                AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_PLAY)
            } else {
                AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_PAUSE)
            }
        }
        lyricCtrlPlayPause.setImageResource(if (isPlaying()) R.drawable.ic_pause_blue else R.drawable.ic_play_blue)
        lyricCtrlPlayPause.setOnClickListener {
            if (!isPlaying()) {
                AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_PLAY)
            } else {
                AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_PAUSE)
            }
        }
        // onProgressChanged is empty, so dragging only moves the thumb; the seek is sent once,
        // when the touch stops.
        arcSeekBar?.setOnProgressChangeListener(object : ArcSeekBar.OnProgressChangeListener {
            override fun onProgressChanged(seekBar: ArcSeekBar, progress: Int, isUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: ArcSeekBar) {
                DebugLog.d(TAG, "onStartTrackingTouch ")
                isTracking = true
            }

            // Also clears the flag, so either end callback from the arc bar lets position updates
            // through again.
            override fun onTrackingEnd(seekBar: ArcSeekBar?) {
                DebugLog.d(TAG, "onTrackingEnd ")
                isTracking = false
            }

            override fun onStopTrackingTouch(seekBar: ArcSeekBar) {
                DebugLog.d(TAG, "onStopTrackingTouch ${seekBar.progress}")
                isTracking = false
                mediator?.getDuration()?.let {
                    // Maps progress to a position in the mediator's duration units, in Long
                    // arithmetic. Full progress is treated as MAX - 1 so the seek lands just
                    // before the end rather than on it.
                    val position: Long = it * (if (seekBar.progress == ArcSeekBar.MAX) seekBar.progress - 1 else seekBar.progress) / ArcSeekBar.MAX
                    mediator?.setPosition(position)
                }
            }
        })

        // The bottom bar uses a 0 to 1000 scale, the same one onPositionChange uses to set its
        // progress.
        bottomSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                DebugLog.d(TAG, "onStartTrackingTouch ")
                isTracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                DebugLog.d(TAG, "onStopTrackingTouch ${seekBar.progress}")
                isTracking = false
                mediator?.getDuration()?.let {
                    // Example: with duration 240000, progress 500 gives 120000. Progress 1000 is
                    // treated as 999 and gives 239760.
                    val position: Long = it * (if (seekBar.progress == 1000) seekBar.progress - 1 else seekBar.progress) / 1000
                    mediator?.setPosition(position)
                }
            }
        })

        val lyric = content.provider.lyric
        // TextUtils.isEmpty is true for both null and "", so either one takes the no-lyric branch.
        hasLyric = !TextUtils.isEmpty(lyric)
        if (!hasLyric) {
            lyricView?.visibility = View.GONE
        } else {
            DebugLog.d(TAG, "start download lyric file")

            // The substring keeps the last slash, so ".../a/song.lrc" gives "/song.lrc".
            // onDownloadSuccess matches the downloaded path against this value with endsWith.
            lyricFileName = lyric!!.substring(lyric.lastIndexOf("/"))
            DownloadHelper.download(lyric
                    , view.context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)!!.path
                    , lyricFileName!!
                    , this)
        }
        addTags(flowLayout, content)
    }

    /**
     * False when there is no mediator.
     */
    fun isPlaying() = mediator?.isPlaying() ?: false

    /**
     * Puts both layouts back to zero. The arc layout shows remaining time as "-00:00", and the
     * bottom layout shows elapsed and total time.
     */
    override fun resetSeekBar() {
        playTime?.text = "-00:00"
        arcSeekBar?.resetSeekBar()
        durationText?.text = "00:00"
        currentTime?.text = "00:00"
        bottomSeekBar?.progress = 0
    }

    /**
     * Ignored unless the current bind has a lyric and the file name matches its lyricFileName. A
     * download started for an earlier item on this holder is therefore dropped.
     */
    override fun onDownloadSuccess(file: File) {
        DebugLog.d(TAG, "onDownloadSuccess ")
        if (!hasLyric || !file.path.endsWith(lyricFileName!!)) {
            DebugLog.d(TAG, "onDownloadSuccess has not lyric ")
            return
        }

        // 2000 ms when the item is at position 0, otherwise 0 ms.
        val delayTime = if (itemPosition != null && itemPosition == 0) 2000L else 0L
        DebugLog.d(TAG, "delayTime $delayTime")

        // Once shown, the lyric layout takes over. onPositionChange then falls to its bottom-bar
        // branch, and handleMediaState updates lyricCtrlPlayPause instead of the overlay.
        view.postDelayed({
            // Checked again because the holder may be rebound during the delay.
            if (!hasLyric || !file.path.endsWith(lyricFileName!!)) {
                DebugLog.d(TAG, "onDownloadSuccess has not lyric ")
                return@postDelayed
            }
            DebugLog.d(TAG, "onDownloadSuccess show lyricview")
            val transitionSet: TransitionSet = TransitionSet()
            transitionSet.addTransition(ChangeBounds())
            transitionSet.addTransition(ChangeTransform())
            lyricView?.setLyricFile(file)
            lyricView?.visibility = View.VISIBLE
            DebugLog.d(TAG, "onDownloadSuccess hide audioInfoLayout")
            audioInfoLayout?.visibility = View.GONE
            bottomSeekBarLayout?.visibility = View.VISIBLE
            lyricCtrlLayout.visibility = View.VISIBLE
            DebugLog.d(TAG, "lyricCtrlLayout height ${lyricCtrlLayout.top}")
            DebugLog.d(TAG, "onDownloadSuccess isShowComments ${isShowComments}")
            DebugLog.d(TAG, "onDownloadSuccess mItemList.size ${mCommentList.size}")
            // The height is adjusted only when comments are shown and the list is not empty.
            if (isShowComments && mCommentList.size > 0) {
                DebugLog.d(TAG, "onDownloadSuccess need resetLyricHeight")
                // 等评论区渲染之后获取评论区高度
                view.postDelayed({
                    DebugLog.d(TAG, "onDownloadSuccess perform resetLyricHeight")
                    resetLyricHeight()
                }, 1000)
            }
        }, delayTime)
    }

    /**
     * Debounces state changes. Any pending state message is removed and the new one is sent after
     * 200 ms, so a burst of changes within 200 ms is handled once, with the last state. PLAYING
     * also queues a second check at 1200 ms. The removal also cancels that 1200 ms check if
     * another change comes first.
     */
    override fun onMediaStateChange(playerName: String, mediaState: MediaState?) {
        DebugLog.d(TAG, "onMediaStateChange playerName: $playerName mediastate:$mediaState")
        if (mHandler.hasMessages(MSG_HANDLE_MEDIA_STATE)) {
            DebugLog.d(TAG, "onMediaStateChange has unaction msg, remove it")
            mHandler.removeMessages(MSG_HANDLE_MEDIA_STATE)
        }
        val msg = Message.obtain()
        msg.what = MSG_HANDLE_MEDIA_STATE
        msg.obj = mediaState
        mHandler.sendMessageDelayed(msg, 200)

        if (mediaState == MediaState.PLAYING) {
            DebugLog.d(TAG, "handleMediaState retry to update playing state")
            val msg = Message.obtain()
            msg.what = MSG_HANDLE_MEDIA_STATE
            msg.obj = mediaState
            mHandler.sendMessageDelayed(msg, 1200)
        }
    }

    /**
     * The message's state only decides whether anything is refreshed; the icon shown comes from
     * isPlaying(). STOPPED, PLAYING and BUFFERING update whichever play/pause control is visible,
     * and every other state is ignored.
     */
    override fun handleMediaState(mediaState: MediaState?) {
        DebugLog.d(TAG, "handleMediaState $mediaState")
        when (mediaState) {
            MediaState.STOPPED,
            MediaState.PLAYING,
            MediaState.BUFFERING -> {
                view.post {
                    if (audioInfoLayout?.visibility == View.VISIBLE) {
                        DebugLog.d(TAG, "handleMediaState audioInfoLayout is visible")
                        if (isPlaying()) {
                            DebugLog.d(TAG, "handleMediaState isPlaying is true, set pause gone")
                            mControlPlayPause?.visibility = View.GONE
                        } else {
                            DebugLog.d(TAG, "handleMediaState not playing, set pause visible")
                            mControlPlayPause?.visibility = View.VISIBLE
                        }
                    } else if (lyricCtrlLayout.visibility == View.VISIBLE) {
                        DebugLog.d(TAG, "handleMediaState audioInfoLayout is not visible")
                        lyricCtrlPlayPause.setImageResource(if (isPlaying()) R.drawable.ic_pause_blue else R.drawable.ic_play_blue)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Errors are only logged; no view changes.
     */
    override fun onMediaError(playerName: String, msg: String, mediaError: MediaError?) {
        DebugLog.e(TAG, "onMediaError playerName: $playerName msg:$msg mediaError: $mediaError")
    }

    /**
     * Work is posted to the view so it runs on the UI thread. A zero duration skips every update,
     * which avoids dividing by zero. Only the visible layout is refreshed, and the lyric view's
     * time is kept in step either way.
     */
    override fun onPositionChange(playerName: String, position: Long, duration: Long) {
        view.post {
            if (audioInfoLayout?.visibility == View.VISIBLE) {
                arcSeekBar?.let {
                    if (duration != 0L) {
                        // Example on the bottom bar's 1000 scale: position 60000 of 240000 gives
                        // 250. The arc bar uses the same formula with ArcSeekBar.MAX.
                        val progress: Long = position * ArcSeekBar.MAX / duration
                        if (isTracking) {
                            return@post
                        }
                        if (arcSeekBar?.visibility == View.VISIBLE) {
                            arcSeekBar?.progress = progress.toInt()
                            val playTimeStr: String
                            val totalTime = duration - position
                            // If the position passes the duration, the remaining time would go
                            // negative, so "-" plus zero is shown instead.
                            if (totalTime >= 0) {
                                playTimeStr = "-" + totalTime.toInt().stringForTime()
                            } else {
                                playTimeStr = "-" + 0.stringForTime()
                            }
                            playTime?.text = playTimeStr
                            lyricView?.setCurrentTimeMillis(position)
                        }
                    }
                }
            } else if (bottomSeekBarLayout?.visibility == View.VISIBLE) {
                bottomSeekBar?.let { seekBar ->
                    if (duration != 0L) {
                        // Elapsed and total times are shown as given. Only the arc layout shows
                        // time counting down.
                        val progress = position * 1000 / duration
                        if (isTracking) {
                            return@post
                        }
                        if (bottomSeekBar?.visibility == View.VISIBLE) {
                            bottomSeekBar?.progress = progress.toInt()
                            currentTime?.text = position.toInt().stringForTime()
                            durationText?.text = duration.toInt().stringForTime()
                            lyricView?.setCurrentTimeMillis(position)
                        }
                    }
                }
            }
        }
    }

    /**
     * On failure, only a log entry is written, and the info layout stays in place.
     */
    override fun onDownloadFailed(exception: Exception) {
        DebugLog.d(TAG, "onDownloadFailed ")
    }

    /**
     * Download progress is not shown.
     */
    override fun onDownloading(progress: Float) {
    }

    /**
     * After the base class handles the comments, the lyric area is resized, but only while the
     * comment list is visible.
     */
    override fun handleComment(comments: List<CommentResponse.CommentsBean>?) {
        super.handleComment(comments)
        DebugLog.d(TAG, "handleComment ")
        if (contentsListLl?.visibility == View.VISIBLE) {
            resetLyricHeight()
        }
    }

    /**
     * Acts only when the lyric view is visible. It passes false together with the comment list's
     * current height, the same call updateCommentSwitch makes when comments are opened.
     */
    private fun resetLyricHeight() {
        DebugLog.d(TAG, "resetLyricHeight ")
        if (lyricView?.visibility == View.VISIBLE) {
            DebugLog.d(TAG, "lyricView is visiable ")
            lyricView?.setVisibleHeight(false, contentsListLl?.height)
        }
    }

    /**
     * Opening comments sizes the lyric view against the comment list's height. Closing passes true
     * and 0. Neither call happens while the lyric view is hidden.
     */
    override fun updateCommentSwitch(open: Boolean) {
        if (open) {
            if (lyricView?.visibility == View.VISIBLE) {
                lyricView?.setVisibleHeight(false, contentsListLl?.height)
            }
        } else {
            if (lyricView?.visibility == View.VISIBLE) {
                lyricView?.setVisibleHeight(true, 0)
            }
        }
    }

    /**
     * Left empty, so this holder does nothing when asked to load comments.
     */
    override fun loadComments(content: Content) {
    }
}
