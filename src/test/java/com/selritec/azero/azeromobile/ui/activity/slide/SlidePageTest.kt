/*
 * Exercises SlidePageActivity as launchHome brings it up against the cloud server: @Before waits
 * until the feed's adapter holds at least one page. Tests then scroll the feed, tap views, and
 * push templates through the engine's TemplateRuntimeHandler. They check the MainAdapter, the
 * SlideFragment's SlideViewModel, the dialogs and the started activities. The getters at the top
 * look up views, the fragment, its view model and handlers again on every access, so they always
 * follow the current activity. ShadowHeadsetDevice is installed so headset linking, querying and
 * battery changes can be driven from the test.
 */
package com.selritec.azero.azeromobile.ui.activity.slide

import com.selritec.azero.azeromobile.launchHome
import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.selritec.azero.azeromobile.await
import com.selritec.azero.azeromobile.ui.activity.slide.rec.MusicViewHolder
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler
import com.solvavan.sdk.impl.TemplateRuntime.TemplateRuntimeHandler
import org.robolectric.shadows.ShadowDialog
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.ui.activity.guide.GuidePageActivity
import com.selritec.slideview.VideoPlayRecyclerView
import com.solvavan.sdk.AzeroManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Activity
import android.widget.TextView
import com.selritec.azero.azeromobile.common.sp.isFinishedTags
import com.selritec.azero.azeromobile.stub.HeadsetStandIn
import com.selritec.azero.azeromobile.stub.ShadowHeadsetDevice
import com.selritec.azero.azeromobile.system.TaAudioManager
import com.selritec.azero.azeromobile.system.linkHeadset
import com.selritec.azero.azeromobile.system.unlinkHeadset
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StaticFileServer

/** The home screen as the launcher opens it once the engine is up, fed by the engine stand-in's cloud. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHeadsetDevice::class])
class SlidePageTest {
    private val cloud = StaticFileServer(StaticFileServer.CLOUD_FILES)
    private val manager get() = AzeroManager.getInstance()
    private lateinit var activity: SlidePageActivity
    /**
     * rvVideo is a VideoPlayRecyclerView wrapper, and the feed is the RecyclerView inside it.
     */
    private val feed get() = activity.findViewById<VideoPlayRecyclerView>(R.id.rvVideo).recyclerView
    /**
     * The cast throws on a null adapter, which is why openHome checks feed.adapter before touching
     * this getter.
     */
    private val adapter get() = feed.adapter as MainAdapter
    /**
     * single() throws unless the activity holds exactly one SlideFragment.
     */
    private val feedPage get() = activity.supportFragmentManager.fragments.filterIsInstance<SlideFragment>().single()
    /**
     * ViewModelProviders.of scoped to the fragment returns the same SlideViewModel instance the
     * fragment itself uses.
     */
    private val feedModel get() = ViewModelProviders.of(feedPage)[SlideViewModel::class.java]
    private val templates get() = manager.getHandler("TemplateRuntimeHandler") as TemplateRuntimeHandler

    @Before
    fun openHome() {
        activity = launchHome(cloud)
        await("the first feed page") { feed.adapter != null && adapter.itemCount > 0 }
    }

    @After
    fun stop() {
        if (manager.isEngineInitComplete) manager.release()
        cloud.close()
    }

    @Test
    fun feedShowsTheCataloguesFirstPages() {
        // Position 1, the music page in the later tests, has view type 0, and position 2, the news
        // page, has view type 2.
        assertEquals(0, adapter.getItemViewType(1))
        assertEquals(2, adapter.getItemViewType(2))
    }

    @Test
    fun pagingToTheNextPageSendsAcquireAndTheAnswerLands() {
        feedPage.scrollToPosition(2)
        // adapter.position follows the page the feed has selected, so this waits for the scroll to
        // settle on page 2.
        await("the news page") { adapter.position == 2 }
        // the engine answers the Acquire for the news page with its title, which the page then speaks
        await("the engine's answer") { feedModel.ttsUpdate.value == "本地公园新开放" }
    }

    @Test
    fun playOnAMusicCardReachesThePlayerAndShowsTheLyric() {
        feedPage.scrollToPosition(1)
        await("the music page") { adapter.position == 1 }
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, and the
        // wait above makes position 1 the current page first.
        val card = feed.findViewHolderForAdapterPosition(1)!!.itemView
        val player = manager.getHandler("AudioPlayerHandler") as MediaPlayerHandler
        card.findViewById<View>(R.id.content_img).performClick()
        await("the player") { player.isPlaying }
        await("the lyric") { card.findViewById<View>(R.id.lyric_view).visibility == View.VISIBLE }
    }

    @Test
    fun aTappedRowOnTheListPageMovesTheFeed() {
        feedPage.scrollToPosition(1)
        await("the music page") { adapter.position == 1 }
        // Switching vp_home to item 1 shows the list page next to the feed.
        activity.findViewById<ViewPager2>(R.id.vp_home).currentItem = 1
        val rows = activity.findViewById<RecyclerView>(R.id.recycleview)
        await("the related list") { rows != null && (rows.adapter?.itemCount ?: 0) > 1 }
        // Measuring and laying out the list by hand at 1080×1920 makes it create its view holders;
        // without this, looking up position 1 returns null.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Tapping row 1 must bring the pager back to the feed at item 0 with the feed moved to
        // page 2, whose resource id is then checked.
        await("the feed to move") { activity.findViewById<ViewPager2>(R.id.vp_home).currentItem == 0 && adapter.position == 2 }
        assertEquals("music-2", adapter.currentResourceId)
    }

    @Test
    fun aTranslateTemplateOpensTheDialog() {
        // A "start" value with empty content2 only opens the translate dialog.
        templates.renderTemplate("""{"type":"TranslateTemplate","value":"start","content2":""}""")
        await("the translate dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        templates.renderTemplate("""{"type":"TranslateTemplate","value":"content","content2":"你好:hello"}""")
        // A single "content" message adds exactly one row to translate_content_list.
        await("the translated line") { ShadowDialog.getLatestDialog()?.findViewById<ListView>(R.id.translate_content_list)?.count == 1 }
    }

    @Test
    fun aReplaceBeyondTheFeedsEndLeavesTheFeedAsItIs() {
        val pages = adapter.itemCount
        // targetPosition 50 lies past the end of the feed, and the page count must not change.
        // Idling first runs anything the template posted to the main thread before the count is
        // compared.
        templates.renderPlayerInfo("""{"type":"RenderPlayerInfo","action":"Replace","move":false,"content":{"position":0},"state":{"targetPosition":50},"contents":[{"resourceId":"x","title":"X","provider":{"type":"music","name":"X"}}]}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(pages, adapter.itemCount)
    }

    @Test
    fun aLinkedHeadsetsSettingsMarkItsModeAndItsBatteryMayChange() {
        linkHeadset()
        await("the settings dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val mode = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.set_denoise_txt)
        // The denoise mode's text carries the selected-mode colour once the headset is linked.
        assertEquals(activity.getColor(R.color.heaset_setting_mode_select), mode.currentTextColor)
        // HeadsetStandIn.powerL is assigned statically; query() then reads it, and curTaState is
        // polled until the value 5 appears.
        HeadsetStandIn.powerL = 5
        TaAudioManager.query()
        await("the new battery level") { TaAudioManager.curTaState.powerL == 5 }
        // Unlinking leaves no headset linked for the tests that run after this one.
        unlinkHeadset()
    }

    @Test
    fun leavingTheTagsWithTheBackArrowStillLoadsTheFeed() {
        // With isFinishedTags false, the new home activity starts the tags screen for a result,
        // which the next lines read back.
        isFinishedTags = false
        val home = Robolectric.buildActivity(SlidePageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tags = shadowOf(home).nextStartedActivityForResult.intent
        // Returning RESULT_CANCELED with no data is what the back arrow on the tags screen
        // produces, and the feed must still load afterwards.
        shadowOf(home).receiveResult(tags, Activity.RESULT_CANCELED, null)
        val homeFeed = home.findViewById<VideoPlayRecyclerView>(R.id.rvVideo).recyclerView
        await("the feed") { (homeFeed.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun aTemplateThatIsNotPlayerInfoIsIgnored() {
        val pages = adapter.itemCount
        // The type is not RenderPlayerInfo, so this ReplaceAll with empty contents must leave the
        // page count unchanged.
        templates.renderPlayerInfo("""{"type":"RenderOther","action":"ReplaceAll","content":{"position":0},"contents":[]}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(pages, adapter.itemCount)
    }

    @Test
    fun withoutTheEngineHomeSendsBackToTheLauncher() {
        // With the engine released first, a fresh home activity finishes at once and starts
        // GuidePageActivity instead.
        manager.release()
        val home = Robolectric.buildActivity(SlidePageActivity::class.java).setup().get()
        assertTrue(home.isFinishing)
        assertEquals(GuidePageActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
