package com.solvavan.sdk

import com.selritec.azero.azeromobile.openLauncher
import com.selritec.azero.azeromobile.received
import com.solvavan.sdk.event.AzeroEvent
import com.solvavan.sdk.util.model.TtsType
import com.selritec.azero.azeromobile.ui.activity.slide.SlidePageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The SDK's public calls that the app's screens don't make, with the engine started by the launcher. */
@RunWith(RobolectricTestRunner::class)
class SdkCallsTest {
    private val manager get() = AzeroManager.getInstance()

    @Before
    fun startLauncher() {
        openLauncher()
    }

    @After
    fun stop() {
        if (manager.isEngineInitComplete) manager.release()
    }

    @Test
    fun callsReachTheEngineAsEvents() {
        manager.acquireLauncherList("AcquireLauncherContent", "c7", 0)
        manager.acquireTts("hello")
        manager.changeTtsType(TtsType.JIAOJIAO)
        manager.changeLocaleMode("zh", "CN")
        manager.sendDeviceStatistics("{\"uptime\":5}")
        manager.sendMeasureMessage(36.5f, 1.2f)
        assertTrue(received("AcquireLauncher")!!.contains("\"count\":30"))
        assertTrue(received("AcquireTTS")!!.contains("\"content\":\"hello\""))
        assertTrue(received("ChangeTtsType")!!.contains("\"ttsType\":\"jiaojiao\""))
        assertTrue(received("SwitchLocaleMode")!!.contains("\"mode\":\"zh\""))
        assertTrue(received("DeviceStatistics")!!.contains("uptime"))
        assertTrue(received("Measure")!!.contains("\"temperature\":36.5"))
    }

    @Test
    fun aListenerAtInitCompleteFindsEveryHandlerAndMayRemoveItself() {
        manager.release()
        var contacts: Any? = null
        manager.addAzeroOSListener(object : AzeroManager.AzeroOSListener {
            override fun onEvent(event: AzeroEvent, msg: String) {
                if (event != AzeroEvent.EVENT_ENGINE_INITIALIZATION_COMPLETE) return
                contacts = manager.getHandler("ContactUploaderHandler")
                manager.removeAzeroOSListener(this)
            }
        })
        val launcher = openLauncher()
        assertSame(manager.getHandler("ContactUploaderHandler"), contacts) // this start's, not the last one's
        // the launcher's own listener, after the removed one, still hears the event and opens home
        assertEquals(SlidePageActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component?.className)
    }

    @Test
    fun tokenIsRefusedByTheEngine() {
        // The engine makes no licence; TokenUtil encodes what it gets, so the refusal ends in an error.
        assertThrows(NullPointerException::class.java) { manager.getToken(RuntimeEnvironment.getApplication()) }
    }
}
