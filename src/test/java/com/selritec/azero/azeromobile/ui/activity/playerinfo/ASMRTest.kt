/*
 * Tests the ASMR flow on the home screen against the voice engine, whose cloud is a
 * StaticFileServer answering text queries with album lists and player info. launchHome in @Before
 * starts the engine and opens SlidePageActivity. Queries sent through AzeroManager make the home
 * screen show ASMRFragment or start ASMRDetailsActivity, whose intent the test takes and builds
 * itself. The player's controls are checked by what the engine's audio player does and by the
 * TextInput events the cloud logs, read back through ShadowLog. Teardown sets TaApp.enableAsr back
 * to true and releases the engine.
 */
package com.selritec.azero.azeromobile.ui.activity.playerinfo

import com.selritec.azero.azeromobile.launchHome
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.await
import com.selritec.azero.azeromobile.common.bean.audio.AudioTemplate
import com.selritec.azero.azeromobile.TaApp
import com.selritec.azero.azeromobile.stringForTime
import com.selritec.azero.azeromobile.ui.activity.launcher.adapter.HomeFragmentAdapter
import com.selritec.azero.azeromobile.ui.activity.launcher.fragment.ASMRFragment
import com.selritec.azero.azeromobile.ui.activity.slide.SlidePageActivity
import com.selritec.azero.azeromobile.ui.widget.wheelview.WheelView
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler
import com.solvavan.sdk.impl.TemplateRuntime.TemplateRuntimeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubs.StaticFileServer

/** ASMR on the home screen: the engine stand-in's album list, and the player its player info opens. */
@RunWith(RobolectricTestRunner::class)
class ASMRTest {
    private val cloud = StaticFileServer(StaticFileServer.CLOUD_FILES)
    private val manager get() = AzeroManager.getInstance()
    /**
     * A getter, so the handler is looked up on the current engine at each use.
     */
    private val audio get() = manager.getHandler("AudioPlayerHandler") as MediaPlayerHandler
    private lateinit var home: SlidePageActivity
    /**
     * Set by openPlayer or directly by a test, and screen reads the activity from it.
     */
    private lateinit var player: ActivityController<ASMRDetailsActivity>
    private val screen get() = player.get()

    @Before
    fun openHome() {
        home = launchHome(cloud)
    }

    @After
    fun stop() {
        TaApp.enableAsr = true
        if (manager.isEngineInitComplete) manager.release()
        cloud.close()
    }

    /**
     * The text must appear as a quoted JSON string, so sent("倒2") does not match an event carrying
     * "倒20".
     */
    private fun sent(text: String) = ShadowLog.getLogs().any { it.msg.startsWith("cloud: event TextInput ") && it.msg.contains("\"$text\"") }

    /** The next player the home screen opens, as the engine's player info arrives. */
    private fun nextPlayer(): Intent {
        var intent: Intent? = null
        // Each poll removes the latest start from home, and polling stops at the first one found.
        await("the player to open") { intent = shadowOf(home).nextStartedActivity; intent != null }
        assertEquals(ASMRDetailsActivity::class.java.name, intent!!.component?.className)
        return intent!!
    }

    private fun openPlayer() {
        // The first query brings the album list. The second asks for item 1, whose player info
        // starts the details screen.
        manager.sendQueryText("我想听ASMR")
        manager.sendQueryText("播放第1个")
        player = Robolectric.buildActivity(ASMRDetailsActivity::class.java, nextPlayer()).setup()
        await("the album's title") { screen.findViewById<TextView>(R.id.tv_title).text == "雨夜" }
    }

    private fun click(id: Int) = screen.findViewById<View>(id).performClick()

    /**
     * createdFromResId names the drawable resource the ImageView was given, so icon states can be
     * compared with R.drawable ids.
     */
    private fun icon(id: Int) = shadowOf(screen.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun anAsmrRequestShowsTheAlbumsAndATapAsksForThatAlbum() {
        manager.sendQueryText("我想听ASMR")
        val pages = home.findViewById<ViewPager2>(R.id.vp_home)
        await("the album page") { home.supportFragmentManager.fragments.any { it is ASMRFragment && it.isResumed } }
        val albums = home.findViewById<RecyclerView>(R.id.rv_albums)
        // The cloud's reply lists three albums.
        await("the albums") { albums.adapter?.itemCount == 3 }
        assertTrue((pages.adapter as HomeFragmentAdapter).data[pages.currentItem] is ASMRFragment)
        assertEquals("为你找到这些助眠专辑", home.findViewById<TextView>(R.id.tv_prompt).text)
        // The list is laid out by hand so that the holder at position 1 exists.
        albums.measure(0, 0); albums.layout(0, 0, 1080, 1920)
        val second = albums.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("林间微风", second.findViewById<TextView>(R.id.tv_title).text)
        // Tapping position 1 must send 播放第2个, the position plus one, and the player info that
        // follows opens the player with that album as EXTRA_TEMPLATE.
        second.performClick()
        val template = nextPlayer().getParcelableExtra<AudioTemplate>("EXTRA_TEMPLATE")!!
        assertTrue(sent("播放第2个"))
        assertEquals("林间微风", template.content?.title)
    }

    @Test
    fun playPauseAndNextPreviousDriveTheEnginesPlayer() {
        openPlayer()
        click(R.id.btn_next)
        // newIntent hands the next album to the screen already open instead of building a second
        // one.
        player.newIntent(nextPlayer())
        await("the next album playing") { screen.findViewById<TextView>(R.id.tv_title).text == "林间微风" && audio.isPlaying }
        // Showing the pause icon means the screen believes the album is playing.
        await("the pause button") { icon(R.id.btn_play_toggle) == R.drawable.play_rdi_btn_pause }
        click(R.id.btn_play_toggle)
        await("the pause") { !audio.isPlaying && icon(R.id.btn_play_toggle) == R.drawable.play_rdi_btn_play }
        click(R.id.btn_play_toggle)
        await("playing again") { audio.isPlaying }
        click(R.id.btn_pre)
        player.newIntent(nextPlayer())
        await("the previous album") { screen.findViewById<TextView>(R.id.tv_title).text == "雨夜" }
        // Tearing the screen down must send 返回上一个 to the engine.
        player.pause().stop().destroy()
        await("the way back sent") { sent("返回上一个") }
    }

    @Test
    fun playModeSwitchesBetweenLoopAndRepeatOne() {
        openPlayer()
        await("the loop mode") { icon(R.id.btn_mode_toggle) == R.drawable.nrtj_icon_order }
        click(R.id.btn_mode_toggle)
        nextPlayer() // the engine's player info with REPEAT on
        await("the repeat-one mode") { icon(R.id.btn_mode_toggle) == R.drawable.nrtj_icon_loop }
        click(R.id.btn_mode_toggle)
        await("the loop mode again") { icon(R.id.btn_mode_toggle) == R.drawable.nrtj_icon_order }
    }

    @Test
    fun theSleepTimerSendsTheChosenTime() {
        openPlayer()
        click(R.id.btn_timing)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val wheel = dialog.findViewById<WheelView>(R.id.wv_timing)
        assertEquals(listOf("10分钟", "20分钟", "30分钟", "60分钟"), wheel.entries)
        // Item 2 is 30分钟, yet the query sent is 倒2, so the wheel index is sent, not the minutes.
        wheel.currentItem = 2
        dialog.findViewById<View>(R.id.btn_determine).performClick()
        await("the timer query") { sent("倒2") }
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun seekingMovesThePlayer() {
        openPlayer()
        // A positive duration is awaited because the seek target is worked out from it.
        await("the album playing") { audio.isPlaying && audio.duration > 0 }
        val bar = screen.findViewById<SeekBar>(R.id.sb_seek_bar)
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        // The label must then read half the duration, so progress 500 is the middle of the bar.
        bar.progress = 500
        // While the thumb is held, only the time label follows the bar.
        assertEquals(stringForTime((audio.duration / 2).toInt()), screen.findViewById<TextView>(R.id.tv_current_time).text)
        listener.onStopTrackingTouch(bar)
        shadowOf(Looper.getMainLooper()).idle()
        // Releasing the thumb seeks the player, which must land within 100 ms of half the
        // duration.
        assertEquals(audio.duration / 2.0, audio.position.toDouble(), 100.0)
    }

    @Test
    fun albumsAndPlayerInfoWithoutCoverOrTimerStillShow() {
        val templates = manager.getHandler("TemplateRuntimeHandler") as TemplateRuntimeHandler
        // The image object has no fields, and the album must still be listed.
        templates.renderTemplate("""{"type":"ASMRAlbumTemplate","prompt":"p","listItems":[{"title":"无封面","image":{}}]}""")
        val albums = { home.findViewById<RecyclerView>(R.id.rv_albums) }
        await("the album") { albums()?.adapter?.itemCount == 1 }
        // a player info that is not ASMR's opens nothing; one without art or timer opens the player
        templates.renderPlayerInfo("""{"type":"RenderPlayerInfo","controls":[],"content":{"title":"x"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(home).nextStartedActivity)
        templates.renderPlayerInfo("""{"type":"ASMRPlayerInfo","content":{"title":"无封面","provider":{"album":""}}}""")
        player = Robolectric.buildActivity(ASMRDetailsActivity::class.java, nextPlayer()).setup()
        await("the title") { screen.findViewById<TextView>(R.id.tv_title).text == "无封面" }
        click(R.id.btn_timing)
        // Player info without a timer yields an empty wheel, and the dialog still opens.
        assertEquals(emptyList<String>(), ShadowDialog.getLatestDialog().findViewById<WheelView>(R.id.wv_timing).entries)
    }
}
