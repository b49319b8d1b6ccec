package com.selritec.azero.azeromobile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.selritec.azero.azeromobile.network.Surrogate
import com.selritec.azero.azeromobile.network.SurrogateServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Not a test: a "start the app" command. Run with  mvn -q -Pstart test
 * Options (-D on the mvn command line): start.activity, start.seconds, start.qualifiers, start.out, start.phone, start.page
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = [com.selritec.azero.azeromobile.stub.ShadowHeadsetDevice::class])
class StartApp {
    @Test
    fun start() {
        // stand-in servers: the voice engine stand-in's cloud (catalogue and media) on loopback; the
        // emulated device's media framework accepts the cue sounds
        val cloud = stubs.StaticFileServer(stubs.StaticFileServer.CLOUD_FILES)
        com.solvavan.platforms.core.Engine.cloudBaseUrl = cloud.url()
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0) }
        println("== engine cloud stand-in at ${cloud.url()}")
        // the REST backend's stand-in on loopback (issue 5): Surrogate talks to it; the codes it "texts" appear in this log
        val backend = SurrogateServer().start()
        Surrogate.baseUrl = backend.url
        System.getProperty("start.qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) }
        val app = RuntimeEnvironment.getApplication()
        // headset stand-in bonded, its firmware served on 127.0.0.1 (stubs/server)
        com.selritec.azero.azeromobile.stub.HeadsetStandIn.bond()
        val firmware = com.selritec.azero.azeromobile.stub.FirmwareServer("1.1.0.0", com.selritec.azero.azeromobile.stub.FirmwareServer.image())
        com.lanvelio.util.SPHelper.putPreference(app, "key_firmware_url", firmware.url)
        // the app update server stand-in: stubs/files/update offers a newer version and its APK
        com.lanvelio.util.SPHelper.putPreference(app, "key_update_url", stubs.StaticFileServer(java.io.File("stubs/files/update")).url() + "/")
        // -Dstart.phone=<number>: that user signs in first with the code the backend stand-in "texts", and the
        // device is bound, as the login screen does
        System.getProperty("start.phone")?.let { phone -> kotlinx.coroutines.runBlocking {
            val type = com.selritec.azero.lib_surrogate.VerificationType.VERIFICATION
            val id = Surrogate.sendSMSVerificationCode(phone, "+86", type, com.selritec.azero.lib_surrogate.Sender.SELRITEC).data.verificationId
            com.selritec.azero.azeromobile.common.sp.spUserId = Surrogate.loginWithCode("+86", phone, id, backend.codes[phone]!!).data.userId
            com.selritec.azero.azeromobile.common.sp.spBondDeviceId =
                Surrogate.bindDevice(TaApp.productId, TaApp.azeroDeviceSn, com.selritec.azero.azeromobile.common.sp.spUserId).data.deviceId
        } }
        val intent = System.getProperty("start.activity")?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        println("== launching ${cls.name}")
        val controller = Robolectric.buildActivity(cls, intent).setup()

        // let the main looper run: advance Robolectric's clock and give real background threads real time
        val looper = shadowOf(Looper.getMainLooper())
        val millis = ((System.getProperty("start.seconds") ?: "3").toDouble() * 1000).toLong()
        val run = { var t = 0L; while (t < millis) { Thread.sleep(50); looper.idleFor(Duration.ofMillis(50)); t += 50 }; looper.idle() }
        run()

        var activity = controller.get()
        // a launched activity that hands over and finishes (the launcher with no account stored): show the next one
        shadowOf(app).nextStartedActivity?.takeIf { activity.isFinishing }?.let { next ->
            println("== it started ${next.component!!.className}")
            controller.pause().stop().destroy()
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup().get()
            run() // the next one gets the same time (the home screen's feed comes from the engine's cloud)
        }
        // -Dstart.page=<n>: the home screen's pager turns to page n (2: the personal centre) before the texts are shown
        System.getProperty("start.page")?.let { page ->
            activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp_home).currentItem = page.toInt()
            run()
        }
        val out = File(System.getProperty("start.out") ?: "target/start/${activity.javaClass.simpleName}.png")
        out.parentFile.mkdirs()
        val roots = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }
        for ((i, root) in roots.withIndex()) {
            println("== window $i: ${root.javaClass.name} ${root.width}x${root.height}")
            dump(root, 1)
            if (root.width == 0 || root.height == 0) continue
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            var rc = -1   // activity window: PixelCopy (hardware renderer, draws elevation shadows); other windows: Canvas
            if (root === activity.window.decorView) {
                PixelCopy.request(activity.window, bmp, { rc = it }, Handler(Looper.getMainLooper()))
                looper.idle()
            }
            if (rc != PixelCopy.SUCCESS) root.draw(Canvas(bmp))
            val f = if (root === activity.window.decorView) out else File(out.path.removeSuffix(".png") + "-window$i.png")
            f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot ${f.absolutePath}")
        }
    }

    private fun dump(v: View, depth: Int) {
        if (!v.isShown) return
        val r = Rect()
        if (!v.getGlobalVisibleRect(r)) return
        val id = if (v.id != View.NO_ID && (v.id ushr 24) != 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        if (v is TextView && (v.text.isNotEmpty() || !v.hint.isNullOrEmpty())) {
            val text = if (v.text.isNotEmpty()) "\"${v.text}\"" else "hint=\"${v.hint}\""
            println("  ".repeat(depth) + "${v.javaClass.simpleName}${id?.let { "#$it" } ?: ""} $text  [${r.left},${r.top} ${r.width()}x${r.height()}]")
        } else if (!v.contentDescription.isNullOrEmpty()) {
            println("  ".repeat(depth) + "${v.javaClass.simpleName}${id?.let { "#$it" } ?: ""} desc=\"${v.contentDescription}\"")
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
