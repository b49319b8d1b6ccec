/*
 * Shows the playback screen for one ASMR audio item. A template from the start intent goes to the
 * view model, and its audio info and timing-menu LiveData fill in the title, the cover and the
 * timer wheel. A listener on the shared player handler updates the seek bar, the time labels and
 * the play button's command. It is added in afterInit and removed in onDestroy. Button clicks run
 * stored play commands or SDK commands, and the timer sheet sends a text query built from the
 * wheel selection.
 */
package com.selritec.azero.azeromobile.ui.activity.playerinfo

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvavan.platforms.iface.MediaPlayer
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.event.Command
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.selritec.azero.azeromobile.GlideApp
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.annotation.SwipeBackActivity
import com.selritec.azero.azeromobile.common.bean.audio.AudioTemplate
import com.selritec.azero.azeromobile.common.bean.audio.PlayMode
import com.selritec.azero.azeromobile.impl.SimpleMediaChangeListener
import com.selritec.azero.azeromobile.stringForTime
import com.selritec.azero.azeromobile.system.PlayCommandStore
import com.selritec.azero.azeromobile.ui.activity.playerinfo.viewmodel.ASMRViewModel
import com.selritec.azero.azeromobile.ui.widget.ASRDialog
import com.selritec.azero.azeromobile.ui.widget.wheelview.WheelView
import kotlinx.coroutines.launch

@SwipeBackActivity
class ASMRDetailsActivity : BasePlayerInfoActivity(), View.OnClickListener {

    private lateinit var asmrViewModel: ASMRViewModel//ViewModel
    /**
     * The handler is looked up by name and cast, so a handler of another type fails here with a
     * ClassCastException.
     */
    private lateinit var mediaPlayer: MediaPlayerHandler//本地播放器

    private lateinit var root: ViewGroup
    private lateinit var title: TextView//标题
    private lateinit var cover: ImageView//封面
    private lateinit var currentTime: TextView//当前时间
    private lateinit var duration: TextView//总时间
    private lateinit var playToggleBtn: ImageView//播放/暂停按钮
    private lateinit var playModeToggleBtn: ImageView//播放模式切换按钮
    private lateinit var timingBtn: ImageView//定时按钮
    private lateinit var preBtn: ImageView//上一首按钮
    private lateinit var nextBtn: ImageView//下一首按钮
    private lateinit var seekBar: SeekBar//进度条

    private lateinit var timingDialog: BottomSheetDialog//定时弹窗
    private lateinit var timingWheelView: WheelView//滚动定时器

    /*跟随控件逻辑绑定*/
    private var playSwitch: () -> Unit = {}//播放按钮命令切换
    /**
     * Stays a no-op until the sticky play-mode event arrives in afterInit.
     */
    private var modeSwitch: () -> Unit = {}//播放模式命令切换

    /*滚动标志*/
    private var seeking: Boolean = false

    /**
     * Both lateinit fields set here are read by the seek bar and listener code, so they must be
     * assigned before initView and afterInit use them.
     */
    override fun beforeInit() {
        /*ViewModel*/
        asmrViewModel = ViewModelProviders.of(this)[ASMRViewModel::class.java]
        /*本地播放器*/
        mediaPlayer =
            (AzeroManager.getInstance().getHandler("AudioPlayerHandler")) as MediaPlayerHandler
    }

    override fun initView() {
        root = findViewById(R.id.cl_root)
        title = findViewById(R.id.tv_title)
        cover = findViewById(R.id.iv_cover)

        playToggleBtn = findViewById<ImageView>(R.id.btn_play_toggle)
            .also { it.setOnClickListener(this) }

        playModeToggleBtn = findViewById<ImageView>(R.id.btn_mode_toggle)
            .also { it.setOnClickListener(this) }

        timingBtn = findViewById<ImageView>(R.id.btn_timing)
            .also { it.setOnClickListener(this) }

        nextBtn = findViewById<ImageView>(R.id.btn_next)
            .also { it.setOnClickListener(this) }

        preBtn = findViewById<ImageView>(R.id.btn_pre)
            .also { it.setOnClickListener(this) }

        currentTime = findViewById(R.id.tv_current_time)
        duration = findViewById(R.id.tv_duration)
        // Progress is treated as thousandths of the track: position = progress × duration / 1000.
        seekBar = findViewById<SeekBar>(R.id.sb_seek_bar).also {
            it.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (seeking) {
                        val duration = mediaPlayer.duration
                        // For example, progress 250 with duration 200000 gives 250 × 200000 / 1000
                        // = 50000. The product is a Long and is narrowed to Int only after the
                        // division.
                        currentTime.text = stringForTime((seekBar.progress * duration / 1000L).toInt())
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    seeking = true
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    seeking = false
                    val duration = mediaPlayer.duration
                    // A full bar of 1000 is clamped to 999, so the seek lands just before the end.
                    // With duration 200000 it seeks to 199800 rather than 200000.
                    val pr = if (seekBar.progress == 1000) 999 else seekBar.progress
                    mediaPlayer.setPosition(pr * duration / 1000L)
                }
            })
        }

        /*初始化定时弹窗*/
        initTimeDialog()
    }

    override fun afterInit() {

        initViewModel()

        // The lazy positionListener is created on this first access, and onDestroy removes that
        // same instance.
        mediaPlayer.addOnMediaStateChangeListener(positionListener)
        /*播放模式数据*/
        LiveEventBus
            .get<PlayMode>("KEY_PLAY_MODE", PlayMode::class.java)
            .observeSticky(this@ASMRDetailsActivity, Observer {
                // Any mode other than SINGLE_LOOP, including the else branch, shows the order icon
                // and runs the SINGLE_LOOP command.
                when (it) {
                    PlayMode.SINGLE_LOOP -> {
                        // modeSwitch holds the command for the other mode, so each click toggles
                        // between single loop and loop.
                        modeSwitch = PlayCommandStore.getCommand(PlayCommandStore.LOOP)
                        playModeToggleBtn.setImageResource(R.drawable.nrtj_icon_loop)
                    }
                    PlayMode.LOOP -> {
                        modeSwitch = PlayCommandStore.getCommand(PlayCommandStore.SINGLE_LOOP)
                        playModeToggleBtn.setImageResource(R.drawable.nrtj_icon_order)
                    }
                    else -> {
                        modeSwitch = PlayCommandStore.getCommand(PlayCommandStore.SINGLE_LOOP)
                        playModeToggleBtn.setImageResource(R.drawable.nrtj_icon_order)
                    }
                }
            })
    }

    private fun initViewModel() {
        // Null values are skipped, so the last title and cover stay on screen.
        asmrViewModel.getAudioInfo().observe(this@ASMRDetailsActivity, Observer {
            if (it == null) return@Observer
            title.text = it.title
            /*封面*/
            it.art?.let { art ->
                val sources = art.sources
                // Only the first source URL is loaded, and a null or empty list leaves the current
                // cover unchanged.
                if (sources != null && sources.isNotEmpty()) {
                    GlideApp.with(this@ASMRDetailsActivity).load(sources[0].url)
                        .centerCrop().into(cover)
                }
            }
        })

        asmrViewModel.getTimingDisplay().observe(this@ASMRDetailsActivity, Observer {
            if (it == null) return@Observer
            // mapNotNull drops items without a title, so the wheel can have fewer entries than
            // menuListItems. A null list leaves the wheel as it was.
            it.menuListItems?.let { items ->
                timingWheelView.entries = items.mapNotNull { display ->
                    display.title
                }
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        /*销毁监听*/
        mediaPlayer.removeOnMediaStateChangeListener(positionListener)
        // After the listener is removed, a fixed query text is sent to the SDK as the screen
        // closes.
        AzeroManager.getInstance().sendQueryText("返回上一个")
    }

    private val positionListener by lazy {
        object : SimpleMediaChangeListener() {
            override fun onPositionChange(playerName: String, position: Long, duration: Long) {
                // A zero duration would divide by zero, so the update is skipped. For example,
                // position 30000 of 120000 sets progress 250.
                if (duration != 0L) {
                    seekBar.progress = (position * 1000 / duration).toInt()
                    this@ASMRDetailsActivity.duration.text = stringForTime(duration.toInt())
                    currentTime.text = stringForTime(position.toInt())
                }
            }

            override fun onMediaStateChange(playerName: String, mediaState: MediaPlayer.MediaState?) {
                // The view and command updates run inside a coroutine started with launch, not
                // directly in the callback.
                launch {
                    when (mediaState) {
                        MediaPlayer.MediaState.PLAYING -> {
                            // While playing, the button shows pause and a click runs PAUSE. In
                            // every other state it shows play and runs PLAY.
                            playSwitch = PlayCommandStore.getCommand(PlayCommandStore.PAUSE)
                            playToggleBtn.setImageResource(R.drawable.play_rdi_btn_pause)
                        }

                        else -> {
                            // A null mediaState also lands here and shows the play icon.
                            playSwitch = PlayCommandStore.getCommand(PlayCommandStore.PLAY)
                            playToggleBtn.setImageResource(R.drawable.play_rdi_btn_play)
                        }
                    }
                }
            }
        }
    }

    /**
     * The extra is read under the key that start writes and passed to update as returned, null
     * included.
     */
    override fun initData(intent: Intent) {
        val newTemplate = intent.getParcelableExtra<AudioTemplate>("EXTRA_TEMPLATE")
        asmrViewModel.update(newTemplate)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_asmr_details
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_play_toggle -> playSwitch()

            R.id.btn_mode_toggle -> modeSwitch()

            R.id.btn_timing -> showTimingDialog()

            // Previous and next go straight to SDK commands rather than through PlayCommandStore.
            R.id.btn_pre -> AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_PREVIOUS)

            R.id.btn_next -> AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_NEXT)
        }
    }

    private fun showTimingDialog() {
        timingDialog.show()
    }

    /**
     * 初始化定时器弹窗
     */
    private fun initTimeDialog() {

        /*ui布局*/
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_asmr_timing, root, false)

        // This must be assigned before initViewModel runs, since the timing observer writes
        // entries into this wheel.
        timingWheelView = view.findViewById(R.id.wv_timing)

        // The lambda reads timingDialog only when clicked, after it is assigned below, so the
        // lateinit field is set by then.
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener { timingDialog.dismiss() }

        view.findViewById<ImageView>(R.id.btn_determine).setOnClickListener {
            // The query is a fixed prefix followed by the wheel's currentItem, and the sheet
            // closes right after it is sent.
            AzeroManager.getInstance().sendQueryText("倒${timingWheelView.currentItem}")
            timingDialog.dismiss()
        }

        /*弹窗*/
        timingDialog = BottomSheetDialog(this)
        timingDialog.setContentView(view)

        // The voice dialog is hidden while the timer sheet is open and shown again on dismiss,
        // whether by close, confirm or swipe.
        timingDialog.setOnShowListener { _ ->
            ASRDialog.hide()
        }

        timingDialog.setOnDismissListener { _ ->
            ASRDialog.show()
        }
    }

    companion object {
        /**
         * Puts the template under the key that initData reads, then starts this screen from the
         * caller activity.
         */
        fun start(activity: Activity, audioTemplate: AudioTemplate) {
            val intent = Intent(activity, ASMRDetailsActivity::class.java)
            intent.putExtra("EXTRA_TEMPLATE", audioTemplate)
            activity.startActivity(intent)
        }
    }
}
