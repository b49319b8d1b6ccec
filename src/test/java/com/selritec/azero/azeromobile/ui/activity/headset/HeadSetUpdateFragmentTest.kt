package com.selritec.azero.azeromobile.ui.activity.headset

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanvelio.util.SPHelper
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.stub.FirmwareServer
import com.selritec.azero.azeromobile.stub.HeadsetStandIn
import com.selritec.azero.azeromobile.stub.ShadowHeadsetDevice
import com.selritec.azero.azeromobile.system.linkHeadset
import com.selritec.azero.azeromobile.system.unlinkHeadset
import com.selritec.azero.azeromobile.system.waitFor
import com.selritec.azero.azeromobile.ui.activity.headset.ota.OtaManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** The firmware update page: version over SPP, version.json and download from the server, push to the headset. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHeadsetDevice::class])
class HeadSetUpdateFragmentTest {
    /**
     * The expected bytes that tests pass to their servers and compare against what the headset
     * received.
     */
    private val image = FirmwareServer.image()
    private lateinit var server: FirmwareServer
    private lateinit var ota: OtaManager
    private lateinit var page: HeadSetUpdateFragment

    /** Opens the page for a headset with left power [powerL] and waits for the offered update. */
    private fun openUpdatePage(server: FirmwareServer, powerL: Int = 8) {
        // Kept in the field so tearDown can stop whichever server the test built.
        this.server = server
        linkHeadset { this.powerL = powerL }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Stored under key_firmware_url before the page exists, so its version check goes to this
        // server.
        SPHelper.putPreference(activity, "key_firmware_url", server.url)
        // onCreate and then connectToDevice run before the fragment receives the manager. tearDown
        // later calls onStop on this same instance.
        ota = OtaManager(activity).apply { onCreate(); connectToDevice() }
        page = HeadSetUpdateFragment(ota)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The update button is pressed only after the page has read the server's version and
        // offers v1.1.0.0.
        waitFor { text(R.id.update_version_info) == "可升级到最新版本：v1.1.0.0" }
        page.requireView().findViewById<TextView>(R.id.update_btn).performClick()
    }

    private fun text(id: Int) = page.requireView().findViewById<TextView>(id).text.toString()

    @After
    fun tearDown() {
        // The OTA manager is stopped before the server and the headset it talks to go away.
        ota.onStop()
        server.stop()
        unlinkHeadset()
    }

    @Test
    fun checksDownloadsAndPushesFirmware() {
        // After flashing, the current version text must show the served version, and the headset
        // must hold exactly the served bytes.
        openUpdatePage(FirmwareServer("1.1.0.0", image))
        waitFor { text(R.id.cur_version_info) == "当前版本：v1.1.0.0" }
        assertArrayEquals(image, HeadsetStandIn.flashed)
    }

    @Test
    fun theNewestOfTheListedVersionsIsOffered() {
        openUpdatePage(FirmwareServer("1.1.0.0", image).apply {
            files["version.json"] = """{"code":200,"current_img_version":[{"SelriTec_TA_PRO":"1.0.5.0","md5":"0"},{"SelriTec_TA_PRO":"1.1.0.0","md5":"${FirmwareServer.md5Hex(image)}"}]}""".toByteArray()
        })
        waitFor { HeadsetStandIn.flashed != null }
    }

    @Test
    fun wrongMd5ReportsDownloadFailure() {
        // The given md5 differs from the image's, so the download must fail and nothing may be
        // flashed.
        openUpdatePage(FirmwareServer("1.1.0.0", image, md5 = "0123456789abcdef0123456789abcdef"))
        waitFor { text(R.id.updating_btn) == "下载失败，请重试" }
        assertNull(HeadsetStandIn.flashed)
    }

    @Test
    fun missingFirmwareReportsDownloadFailure() {
        // No image is served, while version.json still carries the right md5, so the failure comes
        // from the download itself.
        openUpdatePage(FirmwareServer("1.1.0.0", null, md5 = FirmwareServer.md5Hex(image)))
        waitFor { text(R.id.updating_btn) == "下载失败，请重试" }
    }

    @Test
    fun lowBatteryStopsTheUpdate() {
        // A left power of 3 instead of the default 8 must raise the low-battery dialog.
        openUpdatePage(FirmwareServer("1.1.0.0", image), powerL = 3)
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("当前耳机电量较低，升级时请确保电量高于30%", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // The updating button staying empty shows that the update went no further than the dialog.
        assertEquals("", text(R.id.updating_btn))
    }
}
