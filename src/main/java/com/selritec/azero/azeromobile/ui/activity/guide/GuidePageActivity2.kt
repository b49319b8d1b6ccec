/*
 * Hosts the three guide pages in one container and moves between them with sliding fragment
 * transactions. onCreate registers a speech playback listener and a custom agent before showing
 * page 1, so playback changes and recognised text reach the pages from the start. Playback start
 * and stop are forwarded to page 1 or page 3, whichever is in the container. Recognised text is
 * checked for a spoken phrase while page 3 is current. Leaving the guide always goes through
 * goToLauncher, which drives the swipe consumer built in onCreate.
 */
package com.selritec.azero.azeromobile.ui.activity.guide

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.solvavan.platforms.iface.AzeroExpress
import com.solvavan.platforms.iface.MediaPlayer
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.impl.MediaPlayer.RawSpeakAudioMediaPlayerHandler
import com.billy.android.swipe.SmartSwipe
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.consumer.ActivityDoorBackConsumer
import com.gyf.immersionbar.ImmersionBar
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.ui.activity.base.activity.BaseActivity
import org.json.JSONObject

class GuidePageActivity2 : BaseActivity() {

    /**
     * Each page is lazy, so it is built once and nextPage reuses the same instance.
     */
    private val guidePage1Fragment by lazy { GuidePage1Fragment() }
    private val guidePage2Fragment by lazy { GuidePage2Fragment() }
    private val guidePage3Fragment by lazy { GuidePage3Fragment() }
    /**
     * nextPage sets this to one more than the page number it receives, and it stays 0 until the
     * first call.
     */
    private var currentPage: Int = 0


    private var swipeConsumer: SwipeConsumer? = null
    /** Added to the app-wide speech handler in onCreate and removed from it in onDestroy. */
    private var ttsListener: MediaPlayer.OnMediaStateChangeListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guidepage2)
        initImmersionBar()
        initTtsListener()
        // The engine's recognised text arrives as its "ASRText" directive: {"text": ..., "finished": ...}.
        AzeroManager.getInstance().setCustomAgent(object : AzeroExpress() {
            override fun handleExpressDirective(name: String, payload: String) {
                // A payload without text or finished yields an empty string and false, which never
                // passes the page 3 check. A malformed payload makes the JSONObject constructor
                // throw.
                if (name == "ASRText") JSONObject(payload).let { runOnUiThread { onAsrTextDirective(it.optString("text"), it.optBoolean("finished")) } }
            }
        })
        replaceFragment(guidePage1Fragment)

        swipeConsumer = SmartSwipe.wrap(this).removeAllConsumers().addConsumer(
            ActivityDoorBackConsumer(this)
        ).apply {
            setScrimColor(0x7f000000)
        }
    }


    private fun initTtsListener() {
        // This is a hard cast, so a handler of another type throws here. onDestroy uses as? and
        // simply skips removal instead.
        val ttsHandler =
            AzeroManager.getInstance().getHandler("SpeechSynthesizerHandler") as RawSpeakAudioMediaPlayerHandler

        ttsHandler.addOnMediaStateChangeListener(object : MediaPlayer.OnMediaStateChangeListener {
            override fun onMediaStateChange(
                playerName: String,
                mediaState: MediaPlayer.MediaState
            ) {
                DebugLog.e("RCM", "onMediaStateChange..." + mediaState)
                if (mediaState == MediaPlayer.MediaState.STOPPED) {
                    // Page 2 and an empty container get no playback events.
                    val currentFragment =
                        supportFragmentManager.findFragmentById(com.lanvelio.R.id.container) ?: return

                    if (currentFragment is GuidePage1Fragment) {
                        currentFragment.onTtsStoped()
                    } else if (currentFragment is GuidePage3Fragment) {
                        currentFragment.onTtsStoped()
                    }
                } else if (mediaState == MediaPlayer.MediaState.PLAYING) {
                    val currentFragment =
                        supportFragmentManager.findFragmentById(com.lanvelio.R.id.container) ?: return

                    if (currentFragment is GuidePage1Fragment) {
                        currentFragment.onTtsStarted()
                    } else if (currentFragment is GuidePage3Fragment) {
                        currentFragment.onTtsStarted()
                    }
                }
            }

            override fun onPositionChange(playerName: String, position: Long, duration: Long) {}
            override fun onMediaError(playerName: String, error: String, type: MediaPlayer.MediaError) {}
        }.also { ttsListener = it })


    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        (AzeroManager.getInstance().getHandler("SpeechSynthesizerHandler") as? RawSpeakAudioMediaPlayerHandler)
            ?.removeOnMediaStateChangeListener(ttsListener)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Left empty, so the back key does nothing and the guide is left only through goToLauncher.
     */
    override fun onBackPressed() {

    }

    ///设置状态栏相关
    protected fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).navigationBarColor(R.color.colorPrimary).init()
    }


    /**
     * The transaction is not added to the back stack, so each call simply swaps the container's
     * content.
     */
    private fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()

        transaction.setCustomAnimations(
            R.anim.anim_right_in,
            R.anim.anim_left_out,
            R.anim.anim_left_in,
            R.anim.anim_right_out

        ).replace(com.lanvelio.R.id.container, fragment).commit()
    }


    /**
     * For example, nextPage(1) stops speech, shows page 2 and leaves currentPage at 2. nextPage(2)
     * shows page 3 and sets 3, and nextPage(3) stops speech, leaves, and sets 4. Any other value
     * changes no page but still updates currentPage.
     */
    fun nextPage(currentPage: Int) {
        when (currentPage) {
            1 -> {
                AzeroManager.getInstance().stopTts()
                replaceFragment(guidePage2Fragment)
            }
            2 -> {
                replaceFragment(guidePage3Fragment)
            }
            3 -> {
                AzeroManager.getInstance().stopTts()
                goToLauncher()
            }
        }

        this.currentPage = currentPage + 1
    }

    fun onAsrTextDirective(asrText: String, finished: Boolean) {

        // Acts only on a finished result while currentPage is 3, which nextPage(2) sets when it
        // shows page 3. Partial text, or the phrase heard on other pages, is ignored.
        if (currentPage == 3 && finished && asrText.contains("一键生成"))
        {
            goToLauncher()
        }

    }


    fun goToLauncher() {
        // Horizontal swiping is enabled first so that the consumer can run its left-open
        // animation.
        swipeConsumer?.enableHorizontal()
        swipeConsumer?.smoothLeftOpen()
    }

}
