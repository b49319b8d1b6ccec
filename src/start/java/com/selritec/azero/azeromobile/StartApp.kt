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
 * Options (-D on the mvn command line): start.activity, start.seconds, start.qualifiers, start.out, start.phone, start.steps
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
        // the REST backend's stand-in on loopback: Surrogate talks to it; the codes it "texts" appear in this log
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
        // the other apps the launcher's media sources drive: Migu video and Migu music (its AIDL service, stubs/server);
        // those a share goes to: Weibo, and WeChat with the signature its SDK checks
        val weChat = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        mapOf("cn.cmvideo.car.play" to null, "com.migu.wear" to null, com.sina.weibo.sdk.WbSdk.WB_PACKAGE to null, "com.tencent.mm" to weChat).forEach { (p, sign) ->
            shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = p; sign?.let { signatures = arrayOf(android.content.pm.Signature(it)) } }) }
        shadowOf(app).setComponentNameAndServiceForBindService(android.content.ComponentName("com.migu.wear",
            "com.veltavo.carmusic.playmusic.PlayMusicService"), com.veltavo.carmusic.MiguMusicServiceStandIn())
        // -Dstart.phone=<number>: that user signs in first with the code the backend stand-in "texts", and the
        // device is bound, as the login screen does
        System.getProperty("start.phone")?.let { phone -> kotlinx.coroutines.runBlocking {
            val type = com.selritec.azero.lib_surrogate.VerificationType.VERIFICATION
            val id = Surrogate.sendSMSVerificationCode(phone, "+86", type, com.selritec.azero.lib_surrogate.Sender.SELRITEC).data.verificationId
            com.selritec.azero.azeromobile.common.sp.spUserId = Surrogate.loginWithCode("+86", phone, id, backend.codes[phone]!!).data.userId
            com.selritec.azero.azeromobile.common.sp.spBondDeviceId = Surrogate.bindDevice(TaApp.productId, TaApp.azeroDeviceSn, com.selritec.azero.azeromobile.common.sp.spUserId).data.deviceId
            com.selritec.azero.azeromobile.common.sp.spBondState = "bonded"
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

        // the screens open, the front one last; follow() brings in an activity that the front one started, and
        // goes back (handing on its result) when the front one finishes
        val stack = mutableListOf(controller)
        fun follow() {
            val front = stack.last().get()
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component?.packageName != app.packageName) {
                // an intent to another app (WeChat, Weibo, a video app): shown, not followed
                println("== it sent to another app: $next ${next.extras?.let { b -> b.keySet().associateWith { b.get(it) } } ?: ""}")
                follow()
            } else if (next != null) {
                println("== it started ${next.component!!.className}")
                @Suppress("UNCHECKED_CAST")
                stack.add(Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup())
                if (front.isFinishing) stack.removeAt(stack.size - 2).pause().stop().destroy() else stack[stack.size - 2].pause().stop()
                run() // the next one gets the same time (the home screen's feed comes from the engine's cloud)
                follow()
            } else if (front.isFinishing && stack.size > 1) {
                println("== ${front.javaClass.simpleName} finished")
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                stack.last().restart()
                // the result goes back if the front one was started for one
                runCatching { shadowOf(stack.last().get()).receiveResult(front.intent, shadowOf(front).resultCode, shadowOf(front).resultIntent) }
                stack.last().resume()
                run()
                follow()
            }
        }
        follow()
        // -Dstart.steps="say:<text>;click:<view id>[*<taps>];type:<view id>=<text>;back;page:<n>;wait:<seconds>": done in order on
        // the front screen (a click or a typed text on the last shown window holding that id, a dialog's too),
        // each followed by the same run (a framework view as android:id/<name>); {code} is the last verification code the backend stand-in sent
        System.getProperty("start.steps")?.split(";")?.filter { it.isNotBlank() }?.forEach { step ->
            println("== step $step")
            val (verb, arg) = (step.trim().split(":", limit = 2) + "").let { it[0] to it[1].replace("{code}", backend.codes.values.lastOrNull() ?: "") }
            val view = { name: String -> WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }.reversed()
                .firstNotNullOfOrNull { it.findViewById<View>(app.resources.getIdentifier(name, "id", app.packageName.takeUnless { ':' in name })) } ?: error("no view $name") }
            when (verb) {
                "say" -> com.solvavan.sdk.AzeroManager.getInstance().sendQueryText(arg)
                "click" -> repeat(arg.substringAfter("*", "1").toInt()) { // click:<id>*<n>: n quick taps
                    generateSequence(view(arg.substringBefore("*"))) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() } // or the row it is in
                "type" -> (view(arg.substringBefore("=")) as TextView).text = arg.substringAfter("=")
                "back" -> stack.last().get().onBackPressed()
                "page" -> stack.last().get().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp_home).currentItem = arg.toInt()
                "wait" -> Thread.sleep((arg.toDouble() * 1000).toLong())
                else -> error("unknown step $step")
            }
            run()
            generateSequence { shadowOf(app).nextStartedService }.forEach { println("== it started a service: $it ${it.extras?.let { b -> b.keySet().associateWith { k -> b.get(k) } } ?: ""}") }
            org.robolectric.shadows.ShadowToast.getLatestToast()?.takeUnless { shadowOf(it).isCancelled }?.let { println("== toast ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}"); it.cancel() }
            follow()
        }
        val activity = stack.last().get()
        val out = File(System.getProperty("start.out") ?: "target/start/${activity.javaClass.simpleName}.png")
        out.parentFile.mkdirs()
        val roots = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown && stack.none { c -> c.get() !== activity && c.get().window.decorView === it } }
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
