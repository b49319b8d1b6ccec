/*
 * Tests the home screen's update check by serving a version file and an APK from a temporary
 * folder over a loopback StaticFileServer. Each test copies the APK into the folder, writes
 * version.json with the given version code, and stores the folder's URL under the "key_update_url"
 * preference before launchHome runs. A newer code must raise an AlertDialog whose positive button
 * leads to an ACTION_VIEW intent through the app's fileProvider authority, while an equal code
 * must raise nothing. The last test drives DownloadInstaller directly and waits for its failure
 * callback.
 */
package com.selritec.azero.azeromobile.ui.activity.slide

import com.selritec.azero.azeromobile.launchHome
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import com.lanvelio.util.SPHelper
import com.selritec.azero.azeromobile.R
import com.selritec.azero.lib_update.DownloadInstaller
import com.selritec.azero.lib_update.DownloadProgressCallBack
import com.solvavan.sdk.AzeroManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.StaticFileServer
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The home screen's self-update against the update server stand-in (a folder served on loopback). */
@RunWith(RobolectricTestRunner::class)
class SelfUpdateTest {
    /**
     * One server per test instance serves the cloud files to launchHome; stop closes it after
     * every test.
     */
    private val cloud = StaticFileServer(StaticFileServer.CLOUD_FILES)
    /**
     * A getter, so every use reads the application Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        // release is called only once engine init has completed, so a test that never finished
        // starting the engine skips it.
        AzeroManager.getInstance().let { if (it.isEngineInitComplete) it.release() }
        cloud.close()
    }

    /**
     * versionCode is a Number so both forms land verbatim in the JSON: 1.5 writes
     * "current_version_code":1.5 and 1 writes "current_version_code":1. The preference is written
     * before launchHome, so it is already stored when the home screen starts.
     */
    private fun openHome(versionCode: Number): SlidePageActivity {
        val dir = Files.createTempDirectory("update").toFile()
        // The source path is relative, so it resolves against the working directory of the test
        // run.
        File("stubs/files/update/azero_mobile.apk").copyTo(File(dir, "azero_mobile.apk"))
        File(dir, "version.json").writeText("""{"current_version":"V9","current_version_code":$versionCode,"update":"新版本"}""")
        SPHelper.putPreference(app, "key_update_url", StaticFileServer(dir).url() + "/")
        return launchHome(cloud)
    }

    /**
     * Polls for up to 200 rounds, and each round both sleeps 25 ms of real time and advances the
     * main looper by 25 ms. Background threads and posted main-thread work therefore both get to
     * run, for about 5 s in all. The final call returns the condition's last value instead of
     * throwing.
     */
    private fun idleUntil(condition: () -> Boolean): Boolean {
        repeat(200) {
            if (condition()) return true
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        }
        return condition()
    }

    @Test
    fun aNewerVersionIsOfferedAndItsApkGoesToTheInstaller() {
        val home = openHome(1.5) // a decimal code, as the server's own sample writes it
        assertTrue(idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        // The cast is needed because the shadow returns the plain Dialog type, and getButton
        // exists only on AlertDialog.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var install: Intent? = null
        // install is assigned inside the lambda, so each poll takes the next recorded activity
        // start until one appears.
        assertTrue(idleUntil { install = shadowOf(app).nextStartedActivity; install != null })
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        // The data URI's authority is the package name plus ".fileProvider", so the APK is handed
        // to the installer through that provider.
        assertEquals("${app.packageName}.fileProvider", install!!.data!!.authority)
        assertEquals(home.getString(R.string.apk_update_yes), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
    }

    @Test
    fun theSameVersionAsksNothing() {
        openHome(1)
        // A condition that is always false makes idleUntil run all 200 rounds, giving a dialog
        // about 5 s to appear before the check that none did.
        idleUntil { false }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aFailedDownloadReachesDownloadException() {
        val failed = CountDownLatch(1)
        // The loopback URL on port 9 is expected to have no listener, so the download can only
        // fail.
        DownloadInstaller(app, "http://127.0.0.1:9/", false, object : DownloadProgressCallBack {
            override fun downloadException(e: Exception) = failed.countDown()
            override fun downloadProgress(progress: Int) {}
            override fun onInstallStart() {}
        }).start()
        // The wait is bounded at 10 s; await returns false on timeout, so the assertion fails
        // instead of hanging.
        assertTrue(failed.await(10, TimeUnit.SECONDS))
    }
}
