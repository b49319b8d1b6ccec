package com.solvavan.sdk

import com.selritec.azero.azeromobile.openLauncher
import com.selritec.azero.azeromobile.received
import com.solvavan.sdk.util.model.TtsType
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
    fun tokenIsRefusedByTheEngine() {
        // The engine makes no licence; TokenUtil encodes what it gets, so the refusal ends in an error.
        assertThrows(NullPointerException::class.java) { manager.getToken(RuntimeEnvironment.getApplication()) }
    }
}
