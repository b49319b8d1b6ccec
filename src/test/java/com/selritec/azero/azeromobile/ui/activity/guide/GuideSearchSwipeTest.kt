/*
 * Runs the first-run guide, the search screen and swipe-back, with the voice engine started by
 * openLauncher and its cloud address set to a local StaticFileServer. Each test gets a new
 * launcher in startLauncher. stop turns ASR back on, releases the engine if it started, and closes
 * the server. The class's own await moves the looper clock 100 ms per round, so timed work such as
 * the typed greeting moves forward. What reached the engine's cloud is checked through received,
 * which scans the log lines the cloud writes.
 */
package com.selritec.azero.azeromobile.ui.activity.guide

import com.selritec.azero.azeromobile.openLauncher
import com.selritec.azero.azeromobile.received
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import cn.refactor.typer.TyperEditText
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.sp.historySet
import com.selritec.azero.azeromobile.ui.activity.search.SearchActivity
import com.solvavan.sdk.AzeroManager
import com.selritec.azero.azeromobile.TaApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StaticFileServer
import java.time.Duration

/** The first-run guide, the search screen and swipe-back, with the engine started by the launcher. */
@RunWith(RobolectricTestRunner::class)
class GuideSearchSwipeTest {
    /**
     * One server per test instance, closed in stop.
     */
    private val cloud = StaticFileServer(StaticFileServer.CLOUD_FILES)
    /**
     * A getter, so every use asks getInstance() for the current manager rather than keeping one.
     */
    private val manager get() = AzeroManager.getInstance()

    @Before
    fun startLauncher() {
        openLauncher(cloud)
    }

    @After
    fun stop() {
        TaApp.enableAsr = true // the guide's page 1 turns voice input off; the app's statics outlive a test
        if (manager.isEngineInitComplete) manager.release()
        cloud.close()
    }

    /**
     * This wraps the shared await with 100 ms clock steps in place of its 20 ms default.
     */
    private fun await(what: String, condition: () -> Boolean) = com.selritec.azero.azeromobile.await(what, Duration.ofMillis(100), condition)

    @Test
    fun guideRunsFromPageOneToClose() {
        val guide = Robolectric.buildActivity(GuidePageActivity2::class.java).setup().get()
        // The page shown is whichever fragment currently fills the container.
        val page = { guide.supportFragmentManager.findFragmentById(com.lanvelio.R.id.container) }
        assertTrue(page() is GuidePage1Fragment)
        manager.sendQueryText("你好") // the spoken reply starts the greeting
        val greeting = guide.findViewById<TyperEditText>(R.id.tv_guide_text1)
        // The wait lasts until the full TEXT1 has been typed, not just until typing starts.
        await("the greeting typed") { greeting.text.toString() == (page() as GuidePage1Fragment).TEXT1 }
        guide.findViewById<View>(R.id.view_next_page).performClick()
        await("page 2") { page() is GuidePage2Fragment }
        guide.nextPage(2) // as page 2 does once the nickname is saved (the backend's part)
        await("page 3") { page() is GuidePage3Fragment && guide.findViewById<View>(R.id.btn_quick_start) != null }
        manager.sendQueryText("一键生成") // the phrase page 3 waits for, recognised by the engine
        // Closing the guide is seen as the activity finishing.
        await("the door to close the guide") { guide.isFinishing }
    }

    @Test
    fun searchIsSentAndSavedAndClearingEmptiesHistory() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.et_searchtext_search).setText("郭德纲的相声")
        val button = search.findViewById<Button>(R.id.buttonback)
        assertEquals("搜索", button.text.toString())
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle() // BaseActivity posts its finish
        assertTrue(search.isFinishing)
        assertTrue(historySet.contains("郭德纲的相声"))
        // The engine's cloud logs the TextInput event on its own thread, so the query is waited
        // for.
        await("the query at the engine") { received("TextInput")?.contains("郭德纲的相声") == true }

        val again = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // A second screen is opened to clear the history, and clearing must leave the stored set
        // empty.
        again.findViewById<View>(R.id.tvclearolddata).performClick()
        assertEquals(emptySet<String>(), historySet)
    }

    @Test
    fun emptySearchIsNotSent() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search.findViewById<Button>(R.id.buttonback).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(search.isFinishing)
        // With an empty field the screen still finishes, but no TextInput event may reach the
        // engine.
        assertNull(received("TextInput"))
    }

    @Test
    fun swipeFromTheLeftEdgeFinishesAMarkedActivity() {
        // An activity below the search screen is opened so the test can check that only the swiped
        // screen finishes.
        val previous = Robolectric.buildActivity(Activity::class.java).setup().get()
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val layout = (search.window.decorView as ViewGroup).getChildAt(0)
        val width = search.resources.displayMetrics.widthPixels.toFloat()
        // One downTime for every event, so they form a single gesture.
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float) = layout.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, 200f, 0))
        touch(MotionEvent.ACTION_DOWN, 5f)
        // The gesture starts at x = 5 at the left edge and moves in twelfths of the width. With a
        // width of 1080, for example, the moves run from 95 to 905, and the UP event comes at 905.
        for (x in 1..10) touch(MotionEvent.ACTION_MOVE, 5f + width * x / 12)
        touch(MotionEvent.ACTION_UP, 5f + width * 10 / 12)
        await("the swipe to finish the screen") { search.isFinishing }
        assertFalse(previous.isFinishing)
    }
}
