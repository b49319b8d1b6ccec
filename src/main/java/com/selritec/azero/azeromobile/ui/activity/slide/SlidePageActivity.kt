/*
 * Hosts the main swipeable home screen, a horizontal ViewPager2 with a slide page, a list page and
 * a personal page, plus an ASMR page once the launcher view model sends an ASMR list. When the
 * engine is not ready, onCreate sends the user to the guide page. Otherwise it registers the
 * activity as an engine listener, a Bluetooth state listener and an EventBus subscriber, builds
 * the pages, starts the notification service and may check for an update. EventBus events return
 * the pager to the first page, lock swiping or open a settings dialog. The update flow shares
 * downloadDialog and progressBar between the DownloadInstaller callback and showUpdateDialog,
 * which creates them.
 */
package com.selritec.azero.azeromobile.ui.activity.slide

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.event.AzeroEvent
import com.solvavan.sdk.util.log
import com.daimajia.numberprogressbar.NumberProgressBar
import com.gyf.immersionbar.ImmersionBar
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.recommand.RecommandType
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.device.VersionUtils
import com.selritec.azero.azeromobile.impl.audioinput.AudioInputManager
import com.selritec.azero.azeromobile.manager.coroutineExceptionHandler
import com.selritec.azero.azeromobile.service.NotificationService
import com.selritec.azero.azeromobile.system.LocaleModeHandle
import com.selritec.azero.azeromobile.system.TaAudioManager
import com.selritec.azero.azeromobile.ui.activity.base.activity.BaseActivity
import com.selritec.azero.azeromobile.ui.activity.guide.GuidePageActivity
import com.selritec.azero.azeromobile.ui.activity.launcher.adapter.HomeFragmentAdapter
import com.selritec.azero.azeromobile.ui.activity.launcher.fragment.ListFragment
import com.selritec.azero.azeromobile.ui.activity.launcher.fragment.ASMRFragment
import com.selritec.azero.azeromobile.ui.activity.launcher.viewmodel.LauncherViewModel
import com.selritec.azero.azeromobile.ui.activity.playerinfo.ASMRDetailsActivity
import com.selritec.azero.azeromobile.ui.activity.launcher.fragment.PersonalFragment
import com.selritec.azero.azeromobile.ui.activity.slide.event.PageBackEvent
import com.selritec.azero.azeromobile.ui.activity.slide.event.PageSlideEvent
import com.selritec.azero.azeromobile.ui.activity.slide.event.TaSettingEvent
import com.selritec.azero.azeromobile.ui.widget.dialog.DialogManager
import com.selritec.azero.azeromobile.utils.AzeroHelper
import com.selritec.azero.azeromobile.utils.Utils
import com.lanvelio.util.SPHelper
import com.selritec.azero.lib_update.DownloadInstaller
import com.selritec.azero.lib_update.DownloadProgressCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implementing AzeroOSListener is what lets onCreate register this activity, so engine events
 * arrive at onEvent(AzeroEvent, String).
 */
class SlidePageActivity : BaseActivity(), AzeroManager.AzeroOSListener {

    private val TAG = "SlidePageActivity"

    /**
     * The lazy delegate yields one instance, so the page at index 0, the initial setCurrentItem
     * lookup, switchPageEvent and the PageBackEvent handler all refer to the same fragment.
     */
    private val mainFragment: SlideFragment by lazy {
        SlideFragment()
    }


    private val listFragment: ListFragment by lazy {
        ListFragment()
    }


    /**
     * This page is appended only when the ASMR list first arrives, so it sits at index 3, after
     * the three fixed pages.
     */
    private val asmrFragment: ASMRFragment by lazy {
        ASMRFragment.newInstance()
    }

    private lateinit var homeViewPager: ViewPager2
    /**
     * The adapter's data is set to this same list, so pages are added by changing this list and
     * then calling notifyDataSetChanged.
     */
    private val homeFragmentList = ArrayList<Fragment>()
    private val homeFragmentAdapter: HomeFragmentAdapter = HomeFragmentAdapter(this)
    /**
     * Set at the end of releaseAll so that a second call returns early instead of tearing things
     * down again.
     */
    private var isReleased = false

    private var downloadInstaller: DownloadInstaller? = null
    /**
     * Used only as the default when the key_update_url preference is unset.
     */
    private var baseUpdateUrl: String = "https://updates.example/downloads/"
    /**
     * Both fields stay null until showUpdateDialog runs, so the download callback's safe calls do
     * nothing before a dialog exists.
     */
    internal var downloadDialog: AlertDialog? = null
    internal var progressBar: NumberProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slide_view)
        LocaleModeHandle.switchLocaleMode(LocaleModeHandle.LocaleMode.HEADSET)
        initImmersionBar()
        // Returning here skips all listener registration and page building, because the activity
        // is already finishing.
        if (!AzeroManager.getInstance().isEngineInitComplete()) {
            startActivity(Intent(this, GuidePageActivity::class.java))
            finish()
            return
        }
        AzeroManager.getInstance().addAzeroOSListener(this)
        TaAudioManager.addBluetoothStateListener(bluetoothStateListener)
        initFragment()
        initAsmr()
        startNotification()
        // Registering after initFragment means no event handler can reach the lateinit
        // homeViewPager before it is assigned.
        EventBus.getDefault().register(this)
        // The update check runs only when the version name does not contain "FAT".
        if (!VersionUtils.getVerName(this).contains("FAT")) {
            checkVersionAndUpdate()
        }

    }

    private fun checkVersionAndUpdate() {
        log.e("检查&并进行更新！")

        // SPHelper returns the stored update URL or baseUpdateUrl, which is then cast to String.
        downloadInstaller = DownloadInstaller(this, SPHelper.getPreference(this, "key_update_url", baseUpdateUrl) as String, false, object : DownloadProgressCallBack {
            override fun downloadException(e: Exception) {}

            override fun downloadProgress(progress: Int) {
                runOnUiThread { progressBar?.progress = progress }
                // In the forced-update path the buttons never dismiss the dialog, so it closes
                // here at 100 or in onInstallStart.
                if (progress == 100) {
                    downloadDialog?.dismiss()
                }
            }

            override fun onInstallStart() {
                downloadDialog?.dismiss()
            }
        })


        // The current version name and code are compared by the installer; the dialog is built
        // through runOnUiThread whichever thread delivers the result, and false means this check
        // never produces the forced dialog.
        downloadInstaller?.checkoutVerion(Utils.getVersion(this), Utils.getVersionCode(this),
                object : DownloadInstaller.VersionUpdateListener {
                    override fun updateCallback(needUpdate: Boolean, updateContent: String) {
                        if (needUpdate) {
                            runOnUiThread {
                                showUpdateDialog(updateContent, false)
                            }
                        }
                    }

                })
    }

    override fun onResume() {
        super.onResume()
    }

    protected fun initImmersionBar() {

        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorPrimary)
                .init()
    }

    private fun initFragment() {
        homeViewPager = findViewById(R.id.vp_home)
        // A limit of 2 keeps the pages up to two away alive while off screen.
        homeViewPager.offscreenPageLimit = 2
        homeFragmentList.add(mainFragment)
        homeFragmentList.add(listFragment)
        homeFragmentList.add(PersonalFragment.newInstance())
        homeFragmentAdapter.data = homeFragmentList
        homeViewPager.adapter = homeFragmentAdapter
        //设置viewPager滑动方向
        homeViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        homeViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                DebugLog.d(TAG, "onPageSelected position $position")
                val fragment = homeFragmentAdapter.data[position] as Fragment
                switchPageEvent(position)
                // Pages 0 and 1 reset the immersion bar with light status-bar text, while other
                // pages leave the bar as it was.
                when (position) {
                    0 -> {
                        ImmersionBar.with(this@SlidePageActivity)
                                .keyboardEnable(false)
                                .statusBarDarkFont(false)
                                .init()
                    }
                    1 -> {
                        ImmersionBar.with(this@SlidePageActivity)
                                .keyboardEnable(false)
                                .statusBarDarkFont(false)
                                .init()
                    }
                }
            }
        })
        // Posting waits until the pager is attached, then jumps without animation to
        // mainFragment's index, which is 0.
        homeViewPager.post(object : Runnable {
            override fun run() {
                homeFragmentAdapter.notifyDataSetChanged()
                homeViewPager.setCurrentItem(homeFragmentList.indexOf(mainFragment), false)
            }

        })

    }

    /** The engine's ASMR album list is shown as a page of its own; its player info opens the player. */
    private fun initAsmr() {
        val launcherViewModel = ViewModelProviders.of(this)[LauncherViewModel::class.java]
        // Each emission adds the ASMR page at most once, because of the membership check, and then
        // switches to it; on the first emission the list grows from 3 to 4 pages and the current
        // item becomes 3, while later emissions only switch back to index 3.
        launcherViewModel.asmrListTemplate.observe(this, Observer {
            if (asmrFragment !in homeFragmentList) {
                homeFragmentList.add(asmrFragment)
                homeFragmentAdapter.notifyDataSetChanged()
            }
            homeViewPager.currentItem = homeFragmentList.indexOf(asmrFragment)
        })
        // The view model calls this hook with player info, which opens the details activity.
        launcherViewModel.onAsmrPlayerInfo = { ASMRDetailsActivity.start(this, it) }
    }

    fun switchPageEvent(position: Int) {
        DebugLog.d(TAG, "switchPageEvent $position")
        // Only page 1 triggers loading, and the call goes to the first-page fragment, not to the
        // list page.
        if (position == 1) {
            mainFragment.loadRecommands()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onEvent(event: AzeroEvent?, status: String?) {
        // Only connection-status changes are handled, on a fresh IO coroutine guarded by
        // coroutineExceptionHandler.
        if (event == AzeroEvent.EVENT_CONNECTION_STATUS_CHANGED) {
            CoroutineScope(Dispatchers.IO).launch(coroutineExceptionHandler) {
                log.e("EVENT_CONNECTION_STATUS_CHANGED status = $status")
                if ("CONNECTED ACL_CLIENT_REQUEST" == status) {

                }
            }
        }
    }

    private fun startNotification() {
        // From API 26 a service started from the app must be started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, NotificationService::class.java))
        } else {
            startService(Intent(this, NotificationService::class.java))
        }
    }

    private fun stopNotification() {
        stopService(Intent(this, NotificationService::class.java))
    }

    /**
     * Counts back presses made on page 0, so the first press shows the exit dialog and any later
     * one finishes the activity.
     */
    var backIndex = 0
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PageBackEvent) {
        DebugLog.d(TAG, "onEvent $event +, position: ${event.position}")
        // The pager always returns to page 0, but the slide fragment scrolls only when move is
        // true; a null move counts as false.
        homeViewPager.setCurrentItem(0)
        if (event.move != null && event.move) {
            mainFragment.scrollToPosition(event.position)
            DebugLog.e("RCM", "onEvent  scrollToPosition...")
        } else {
            DebugLog.d(TAG, "no need move")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PageSlideEvent) {
        DebugLog.d(TAG, "onEvent $event")
        // Swiping is disabled while the event type equals the digitalCharacter name and enabled
        // again for any other type.
        homeViewPager.isUserInputEnabled = !event.type.equals(RecommandType.digitalCharacter.name)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TaSettingEvent) {
        DialogManager.showTASettingDialog(this)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)

    }

    override fun onBackPressed() {
        log.e("LauncherActivity onBackPressed()")
        // From any page other than 0, back animates to page 0 instead of leaving.
        if (homeViewPager.currentItem != 0) {
            homeViewPager.setCurrentItem(0, true)
        } else {
            if (backIndex > 0) {
                super.onBackPressed()
            } else {
                backIndex++
                DialogManager.showAlertBackDialog(this, "您确定要退出TA来了吗？")
            }
        }
    }

    /**
     * A single lazy instance is needed so that removeBluetoothStateListener receives the same
     * object that was added.
     */
    private val bluetoothStateListener by lazy {
        object : TaAudioManager.BluetoothStateListener {
            override fun onInputMicTypeChanged(micSource: TaAudioManager.MicSource) {
            }

            /**
             * A recording failure shows a blocking alert and stops all players, and a later
             * success dismisses that alert.
             */
            override fun onRecordFailed() {
                DialogManager.showAlertDialog(this@SlidePageActivity, "录音被占用，无法使用")
                AzeroManager.getInstance().stopAllPlayers()
            }

            override fun onRecordSuccessful() {
                DialogManager.dismissAlertDialog(this@SlidePageActivity)
            }
        }
    }


    /**
     * Listeners are removed before TaAudioManager and the audio input are destroyed, so no
     * callbacks reach the activity during teardown.
     */
    fun releaseAll() {
        if (isReleased) {
            return
        }
        DebugLog.e(TAG, "releaseAll()")
        AzeroManager.getInstance().removeAzeroOSListener(this)
        TaAudioManager.removeBluetoothStateListener(bluetoothStateListener)
        TaAudioManager.destroy()
        AudioInputManager.getInstance().release()
        stopNotification()
        AzeroHelper.release()
        isReleased = true
    }

    internal fun showUpdateDialog(message: String, isForceUpdate: Boolean) {
        // No dialog is created for a window that is already closing.
        if (isFinishing) {
            return
        }
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.update_layout, null)
        progressBar = view.findViewById(R.id.tips_progress)
        val mess = view.findViewById<TextView>(R.id.update_mess_txt)
        mess.text = message
        builder.setTitle("发现新版本")
        var canlName = "以后再说"
        if (isForceUpdate) {
            builder.setTitle("强制升级")
            canlName = "退出应用"
        }

        builder.setView(view)
        builder.setNegativeButton(canlName, null)
        // The null listeners are replaced after show(), because getButton returns buttons only
        // once the dialog is shown, and custom click listeners keep the dialog from closing on its
        // own.
        builder.setPositiveButton(R.string.apk_update_yes, null)
        downloadDialog = builder.create()
        downloadDialog?.setCanceledOnTouchOutside(false)
        downloadDialog?.setCancelable(false)
        downloadDialog?.show()

        downloadDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A forced update keeps the dialog open, shows the progress bar and grays the
                // button, and the download callback then closes the dialog; otherwise the download
                // starts in the background and the dialog closes at once.
                if (isForceUpdate) {
                    progressBar?.visibility = View.VISIBLE
                    downloadInstaller?.start()
                    downloadDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.GRAY)
                } else {
                    Toast.makeText(this@SlidePageActivity, "开始下载", Toast.LENGTH_LONG).show()
                    downloadInstaller?.start()
                    downloadDialog?.dismiss()
                }
            }

        })

        downloadDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // In a forced update, declining closes the activity; otherwise it only dismisses
                // the dialog.
                if (isForceUpdate) {
                    finish()
                } else {
                    downloadDialog?.dismiss()
                }
            }

        })

    }
}
