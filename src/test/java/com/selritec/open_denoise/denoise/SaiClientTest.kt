/*
 * Checks SaiClient's return codes when no licence is present. An empty config string gives
 * SAI_ASP_INVALID_CONFIG, and a non-empty one gives SAI_ASP_UNAUTHORIZED. startBeam afterwards
 * gives SAI_ASP_UNSUPPORTED.
 */
package com.selritec.open_denoise.denoise

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SaiClientTest {
    /**
     * Every callback is empty, since the test reads only the codes that init and startBeam return.
     */
    private val callback = object : SaiClient.Callback {
        override fun onVoipDataCallback(data: ByteArray, length: Int) {}
        override fun onWakeupCallback(confidence: Float, keywords: String, sound_source_angle: Float, wkupPcm: ByteArray) {}
        override fun onVadCallback(vad: Int) {}
        override fun onAsrDataCallback(data: ByteArray, length: Int) {}
    }

    @Test
    fun withoutALicenceTheDenoiserRefusesAndStaysOff() {
        val client = SaiClient.getInstance()
        val app = RuntimeEnvironment.getApplication()
        assertEquals(SaiClient.SAI_ASP_INVALID_CONFIG, client.init(app, false, "", "uuid", "key", callback))
        // The same arguments with a non-empty config get past the config check and stop at
        // authorisation instead.
        assertEquals(SaiClient.SAI_ASP_UNAUTHORIZED, client.init(app, false, "config", "uuid", "key", callback))
        assertEquals(SaiClient.SAI_ASP_UNSUPPORTED, client.startBeam(0.5f))
    }
}
