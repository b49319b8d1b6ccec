/*
 * Tests the personal centre fragment and the screens it opens against a SurrogateServer backend,
 * adding a voice engine with a StaticFileServer cloud for the tests that need one. Before each
 * test a fresh server starts and a user signs in through the Surrogate client: an SMS code is
 * requested, login uses the code the server recorded, a device is bound and a profile written. The
 * resulting ids go into the spUserId and spBondDeviceId preferences the screens read. Each test
 * hosts a screen, clicks through it and awaits backend or engine results.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.TaApp
import com.selritec.azero.azeromobile.await
import com.selritec.azero.azeromobile.common.sp.isFinishedTags
import com.selritec.azero.azeromobile.common.sp.spBondDeviceId
import com.selritec.azero.azeromobile.common.sp.spUserId
import com.selritec.azero.azeromobile.network.Surrogate
import com.selritec.azero.azeromobile.network.SurrogateServer
import com.selritec.azero.azeromobile.ui.activity.device.DeviceListActivity
import com.selritec.azero.azeromobile.ui.activity.guide.GuidePageActivity
import com.selritec.azero.azeromobile.ui.activity.personal.PersonalInfoActivity
import com.selritec.azero.azeromobile.ui.activity.question.QuestionJoinActivity
import com.selritec.azero.azeromobile.ui.activity.slide.SlidePageActivity
import com.selritec.azero.azeromobile.ui.activity.test.TestModeActivity
import com.selritec.azero.azeromobile.ui.activity.wallet.WalletActivity
import com.selritec.azero.lib_surrogate.Sender
import com.selritec.azero.lib_surrogate.VerificationType
import com.solvavan.platforms.core.Engine
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler
import com.solvavan.sdk.impl.TemplateRuntime.TemplateRuntimeHandler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import stubs.StaticFileServer
import java.time.Duration

/** The personal centre and the screens it opens, against the backend stand-in (and the engine stand-in where needed). */
@RunWith(RobolectricTestRunner::class)
class PersonalCentreTest {
    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val phone = "13800000002"
    private lateinit var server: SurrogateServer
    private val manager get() = AzeroManager.getInstance()

    @Before
    fun signIn() {
        // start() returns the server, so it is running before Surrogate.baseUrl points the client
        // at its url.
        server = SurrogateServer().start()
        Surrogate.baseUrl = server.url
        // runBlocking keeps the sign-in in order, since each call needs an id returned by the one
        // before.
        runBlocking {
            val id = Surrogate.sendSMSVerificationCode(phone, "+86", VerificationType.VERIFICATION, Sender.SELRITEC).data.verificationId
            // server.codes holds the code the server issued for this phone, so login uses it in
            // place of a received SMS.
            spUserId = Surrogate.loginWithCode("+86", phone, id, server.codes[phone]!!).data.userId
            spBondDeviceId = Surrogate.bindDevice(TaApp.productId, TaApp.azeroDeviceSn, spUserId).data.deviceId
            // Writes the stored name and gender that the profile tests read back and change.
            Surrogate.updateUserInfo(spUserId, null, "男", null, "小雨", null)
        }
    }

    @After
    fun stop() {
        server.stop()
        // Only tests that went through startEngine leave an initialized engine to release.
        if (manager.isEngineInitComplete) manager.release()
    }

    /** The personal centre in a host activity. */
    private fun centre() = Robolectric.buildActivity(FragmentActivity::class.java).setup().also {
        // The controller is returned rather than the activity, so a test can pause, stop and later
        // restart the host.
        it.get().supportFragmentManager.beginTransaction().add(android.R.id.content, PersonalFragment.newInstance()).commitNow()
    }

    private fun click(activity: FragmentActivity, id: Int): Intent {
        activity.findViewById<View>(id).performClick()
        // nextStartedActivity removes the start it returns, so each call sees only newer starts.
        // It gives null if the click started nothing.
        return shadowOf(app).nextStartedActivity
    }

    /** Starts the voice engine as the launcher does, its cloud stand-in serving stubs/files. */
    private fun startEngine(cloud: StaticFileServer) {
        // The engine is pointed at this cloud before GuidePageActivity starts it.
        Engine.cloudBaseUrl = cloud.url()
        // Every media source reports a 200 ms duration and no preparation delay, so Robolectric's
        // MediaPlayer can prepare the URLs the engine plays.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        // Both flags are set before GuidePageActivity is built, which then only has to bring the
        // engine to init complete.
        isFinishedTags = true
        TaApp.setFirstInstalledForThisTime(false)
        Robolectric.buildActivity(GuidePageActivity::class.java).setup()
        await("the engine") { manager.isEngineInitComplete }
    }

    @Test
    fun centreShowsTheBackendUserAndOpensTheProfile() {
        val centre = centre().get()
        // The name comes from the backend asynchronously, so the test waits for the name written
        // in signIn.
        await("the name") { centre.findViewById<TextView>(R.id.userName).text.toString() == "小雨" }
        assertEquals(PersonalInfoActivity::class.java.name, click(centre, R.id.personalClick).component!!.className)
    }

    @Test
    fun profileRefusesAnEmptyNameThenSavesTheNameAndTheCentreShowsItOnReturn() {
        // The host stays stopped while the profile is in front, so restarting it later shows
        // whether the centre reloads the name.
        val host = centre().pause().stop()
        val profile = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        val name = profile.findViewById<EditText>(R.id.et_nick)
        await("the stored name") { name.text.toString() == "小雨" }
        // A name of one space must be refused: the prompt toast appears, the screen stays open,
        // and the backend still has the old name.
        name.setText(" ")
        profile.findViewById<Button>(R.id.btn_comfirm).performClick()
        assertEquals("请输入称呼", ShadowToast.getTextOfLatestToast())
        assertTrue(!profile.isFinishing)
        // Reading the backend directly shows that the refused save never reached it.
        assertEquals("小雨", runBlocking { Surrogate.queryUserInfo(spUserId).data.name })
        name.setText("阿明")
        profile.findViewById<View>(R.id.rb_girl).performClick()
        profile.findViewById<Button>(R.id.btn_comfirm).performClick()
        await("the profile to close") { profile.isFinishing }
        // Choosing rb_girl before saving must store 女 as the sex on the backend.
        assertEquals("女", runBlocking { Surrogate.queryUserInfo(spUserId).data.sex })
        // start and resume bring the stopped host back, and the centre must fetch the new name.
        host.start().resume()
        await("the new name") { host.get().findViewById<TextView>(R.id.userName).text.toString() == "阿明" }
    }

    @Test
    fun aRefusedSaveShowsTheBackendsMessageAndKeepsTheProfileOpen() {
        // With an id the backend does not know, the save is refused, and the toast must repeat the
        // backend's message word for word.
        spBondDeviceId = "device-unknown"
        val profile = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        profile.findViewById<Button>(R.id.btn_comfirm).performClick()
        await("the message") { ShadowToast.getTextOfLatestToast() == "device not bound to this user" }
        assertTrue(!profile.isFinishing)
    }

    @Test
    fun devicesOpenTheBoundDeviceList() {
        val next = click(centre().get(), R.id.devicesClick)
        val devices = Robolectric.buildActivity(DeviceListActivity::class.java, next).setup().get()
        val list = devices.findViewById<RecyclerView>(R.id.rv_devices)
        // Exactly the one device bound in signIn.
        await("the bound device") { list.adapter!!.itemCount == 1 }
        // A RecyclerView creates no children until it is measured and laid out, so the holder at
        // position 0 exists only after this.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("已连接", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sevenTapsWithinTwoSecondsOpenTestMode() {
        val centre = centre().get()
        val version = centre.findViewById<View>(R.id.version)
        // The clock moves 5 s before any tap, so every tap happens at a later clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        repeat(6) { version.performClick() }
        // After six taps the clock moves 2001 ms, so the seventh tap falls outside two seconds of
        // the first, and nothing may open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001))
        version.performClick() // the seventh tap, too late for the first
        assertNull(shadowOf(app).nextStartedActivity)
        // These six, together with the late seventh, make seven taps at the same clock time, which
        // must open TestModeActivity.
        repeat(6) { version.performClick() }
        assertEquals(TestModeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun testModeSendsTextToTheEngineAndPlaysAUrl() {
        val cloud = StaticFileServer(StaticFileServer.CLOUD_FILES)
        startEngine(cloud)
        val test = Robolectric.buildActivity(TestModeActivity::class.java).setup().get()
        test.findViewById<EditText>(R.id.test_input_edt).setText("今天天气")
        test.findViewById<View>(R.id.test_input_btn).performClick()
        // The cloud logs each event it receives, and the TextInput event must carry the typed
        // text.
        await("the text at the engine") { ShadowLog.getLogs().any { it.msg.startsWith("cloud: event TextInput ") && it.msg.contains("今天天气") } }
        // The URL points at this test's cloud server, where Robolectric's player can reach it.
        test.findViewById<EditText>(R.id.test_audio_url_edt).setText(cloud.url() + "/media/song1.mp3")
        test.findViewById<View>(R.id.test_audio_url_btn).performClick()
        await("the player") { (manager.getHandler("AudioPlayerHandler") as MediaPlayerHandler).isPlaying }
        // This server is local to the test, so it is closed here rather than in stop().
        cloud.close()
    }

    @Test
    fun walletShowsTheBalance() {
        // A stored 12345 must show as 123.45 yuan, so the balance is kept in hundredths and shown
        // with two decimals.
        server.balances[spUserId] = 12345
        val next = click(centre().get(), R.id.walletClick)
        val wallet = Robolectric.buildActivity(WalletActivity::class.java, next).setup().get()
        await("the balance") { wallet.findViewById<TextView>(R.id.tv_balance).text.toString() == "余额：123.45 元" }
    }

    @Test
    fun anEngineQuestionTemplateOpensTheJoinPageWhichGoesToTheRules() {
        val cloud = StaticFileServer(StaticFileServer.CLOUD_FILES)
        startEngine(cloud)
        // Built after startEngine, so the home screen finds the engine initialized.
        val home = Robolectric.buildActivity(SlidePageActivity::class.java).setup().get()
        await("the personal centre on the home pager") { home.supportFragmentManager.fragments.any { it is PersonalFragment } }
        home.findViewById<ViewPager2>(R.id.vp_home).currentItem = 2
        (manager.getHandler("TemplateRuntimeHandler") as TemplateRuntimeHandler).renderTemplate(
            """{"type":"QuestionJoinTemplate","time":"20:00","pageDisplay":[{"title":"规则","contents":["答对得分","答错出局"]}]}""")
        var next: Intent? = null
        // Each poll removes one start, so other activities started meanwhile are skipped. Once
        // seen, the join intent stays in next on later polls.
        await("the join page") { next = shadowOf(app).nextStartedActivity.takeIf { it?.component?.className == QuestionJoinActivity::class.java.name } ?: next; next != null }
        val join = Robolectric.buildActivity(QuestionJoinActivity::class.java, next).setup().get()
        // The join page shows the template's time field.
        assertEquals("20:00", join.findViewById<TextView>(R.id.tv_time).text.toString())
        join.findViewById<View>(R.id.btn_check_rule).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val rules = join.findViewById<RecyclerView>(R.id.rv_content)
        // The single pageDisplay entry must become one item in the rules list.
        assertEquals(1, rules.adapter!!.itemCount)
        cloud.close()
    }
}
