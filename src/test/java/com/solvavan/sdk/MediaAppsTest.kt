/*
 * Covers voice requests and play directives that hand media to other installed apps. Packages are
 * registered in Robolectric's package manager. In one test GuidePageActivity starts the engine and
 * text queries are sent; in the other, LocalMediaSource subclasses are built directly, authorised
 * and played with a JSON payload. The tests check started services and activities, toasts, the
 * music callback's state, index and song name, and the sources' playback state. A bound
 * QSRReceiverService receives a play-state Message through a Messenger, which must move the
 * earlier source to PLAYING.
 */
package com.solvavan.sdk

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.selritec.azero.azeromobile.common.sp.spUserId
import com.selritec.azero.azeromobile.ui.activity.guide.GuidePageActivity
import com.solvavan.platforms.iface.LocalMediaSource
import com.solvavan.sdk.impl.LocalMediaSource.FMLocalMediaSource
import com.solvavan.sdk.impl.LocalMediaSource.IQYLocalMediaSource
import com.solvavan.sdk.impl.LocalMediaSource.YKLocalMediaSource
import com.solvavan.sdk.strategy.YoukuVideoSource
import com.solvavan.sdk.thirdparty.iqiyi.qsrbase.QSRConst
import com.solvavan.sdk.thirdparty.iqiyi.qsrreceiver.QSRReceiverService
import com.solvavan.sdk.util.executors.AppExecutors
import com.veltavo.carmusicserviceclient.MiguSDKForTxz
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CopyOnWriteArrayList

/** Video and music through the other apps (stand-ins: Robolectric's package manager and application). */
@RunWith(RobolectricTestRunner::class)
class MediaAppsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager get() = AzeroManager.getInstance()

    @After
    fun stop() {
        if (manager.isEngineInitComplete) manager.release()
    }

    /**
     * Each package is a bare PackageInfo carrying only its name, which is enough for lookups by
     * package name.
     */
    private fun install(vararg packages: String) = packages.forEach {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = it })
    }

    /**
     * Runs only the main-looper tasks that are already due; delayed ones stay queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds (the engine's cloud answers on its own thread). */
    private fun await(what: String, condition: () -> Boolean) = com.selritec.azero.azeromobile.await(what, null, condition)

    @Test
    fun spokenFilmAndSongReachTheChosenApps() {
        install("cn.cmvideo.car.play", "com.migu.wear") // the music app's service: TestTaApp's stand-in
        spUserId = "user-1"
        Robolectric.buildActivity(GuidePageActivity::class.java).setup() // the launcher starts the engine with its sources
        idle()
        val heard = CopyOnWriteArrayList<String>()
        // Each callback is recorded as "state index musicName", the form the waits below compare
        // against.
        MiguSDKForTxz.setMiguCallback { state, index, info -> heard.add("$state $index ${info.musicName}") }

        manager.sendQueryText("播放电影流浪地球")
        var film: Intent? = null
        // Each poll drains nextStartedService until it returns null and keeps the first service
        // aimed at the film package; services for other packages are dropped.
        await("the film request") { film = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.`package` == "cn.cmvideo.car.play" }; film != null }
        assertTrue(film!!.getStringExtra("key_online_video")!!.contains("QUERY"))

        manager.sendQueryText("放首歌晴天")
        // The first song plays in state 1 at index 0, and the second song is added at index 1.
        await("the song to play") { heard.contains("1 0 晴天") }
        manager.sendQueryText("放首歌稻香")
        await("the second song") { heard.contains("1 1 稻香") }
        manager.sendQueryText("下一首")
        // "Next" from index 1 moves back to index 0, and the pause below reports state 2 for that
        // same entry.
        await("the next song") { heard.last() == "1 0 晴天" }
        manager.sendQueryText("暂停")
        await("the pause") { heard.last() == "2 0 晴天" }
    }

    @Test
    fun videoPlayDirectivesOpenEachApp() {
        val payload = """{"playContextToken":"{\"domain\":\"movie\",\"title\":\"X\"}"}"""
        // Authorises the source with true before it is played, and returns it.
        fun <T : LocalMediaSource> authorized(source: T) = source.also { it.authorize(true) }
        val youku = authorized(YKLocalMediaSource(AppExecutors(), app, LocalMediaSource.Source.YOUKU_VIDEO))

        // the app is not installed: the source's own message
        youku.play(payload)
        // Idling lets the posted toast show before it is read.
        idle()
        assertEquals("未发现优酷视频", ShadowToast.getTextOfLatestToast())
        // Without the package installed, no activity is started, only the source's own toast.
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // The second package installed here is the one IQYLocalMediaSource needs further down.
        install("com.youku.iot", "com.qiyi.video.speaker")
        youku.play(payload)
        idle()
        assertEquals("ykiot", shadowOf(app).nextStartedActivity.data!!.scheme)
        youku.playControl(LocalMediaSource.PlayControlType.EXIT)
        // The EXIT control leaves the YKLocalMediaSource in state STOPPED.
        assertEquals("STOPPED", youku.state.playbackState.state)
        YoukuVideoSource().showFavorite(app)
        // showFavorite opens a URI whose query carries firstSelectRow=1.
        assertEquals("1", shadowOf(app).nextStartedActivity.data!!.getQueryParameter("firstSelectRow"))

        val iqiyi = authorized(IQYLocalMediaSource(AppExecutors(), app, LocalMediaSource.Source.IQIYI_VIDEO))
        iqiyi.play(payload)
        idle()
        assertEquals("iqiyi", shadowOf(app).nextStartedActivity.data!!.scheme)

        install("cn.beevideo")
        authorized(FMLocalMediaSource(AppExecutors(), app, LocalMediaSource.Source.FM_RADIO)).play(payload)
        idle()
        // The FM_RADIO source opens the installed cn.beevideo app through this search action.
        assertEquals("cn.beevideo.action.THRID_SEARCH_ACTIVITY", shadowOf(app).nextStartedActivity.action)

        // the iQiyi app binds its feedback service and reports that it plays
        val binder = Robolectric.buildService(QSRReceiverService::class.java).create().get().onBind(Intent())
        // The message's bundle carries play state 2, and the IQYLocalMediaSource built earlier
        // must end up PLAYING, so the service reaches that existing source.
        Messenger(binder).send(Message.obtain(null, QSRConst.MSG_TYPE_PLAY_STATE).apply {
            data = Bundle().apply { putInt(QSRConst.BUNDLE_KEY_PLAY_STATE, 2) }
        })
        idle()
        assertEquals("PLAYING", iqiyi.state.playbackState.state)
    }
}
