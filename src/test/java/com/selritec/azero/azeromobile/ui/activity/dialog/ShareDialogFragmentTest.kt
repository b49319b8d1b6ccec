/*
 * Checks ShareDialogFragment's share targets. With the Weibo package installed, a click starts an
 * activity aimed at that package. With the WeChat package installed under the signature its SDK
 * checks, a click starts a WeChat component. With neither installed, each click shows a message
 * and starts nothing. clickInDialog shows a new dialog each time and idles the main looper twice:
 * after showing, so the view exists, and after the click, so its work runs. A separate test shows
 * both share dialogs, recreates the activity and checks that the fragment manager restored both.
 */
package com.selritec.azero.azeromobile.ui.activity.dialog

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.selritec.azero.azeromobile.R
import com.sina.weibo.sdk.WbSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareDialogFragmentTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own activity and
     * started-activity queue.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun clickInDialog(id: Int) {
        val dialog = ShareDialogFragment.newInstance()
        dialog.show(activity.supportFragmentManager, "share")
        shadowOf(Looper.getMainLooper()).idle()
        dialog.view!!.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun install(pkg: String, signature: String? = null) {
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            // The signature is set only when given; the Weibo test installs the package without
            // one.
            signature?.let { signatures = arrayOf(Signature(it)) }
        })
    }

    @Test
    fun weiboShareGoesToTheWeiboApp() {
        install(WbSdk.WB_PACKAGE)
        clickInDialog(R.id.wbClick)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WbSdk.WB_PACKAGE, intent.`package`)
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://"))
    }

    @Test
    fun weChatShareGoesToTheWeChatApp() {
        // The WeChat SDK's own WX_APP_SIGNATURE constant is read by reflection, so the installed
        // package passes the SDK's signature check.
        val field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
        field.isAccessible = true
        install("com.tencent.mm", field.get(null) as String)
        clickInDialog(R.id.wxSessionClick)
        // The WeChat start is read from the application's queue, not the activity's.
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals("com.tencent.mm", intent.component!!.packageName)
    }

    @Test
    fun bothShareDialogsSurviveTheActivityBeingRecreated() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ShareDialogFragment.newInstance().show(controller.get().supportFragmentManager, "share")
        NewShareDialogFragment.newInstance().showShare(controller.get().supportFragmentManager, "newShare", null)
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = controller.get().supportFragmentManager.fragments
        assertTrue(fragments.any { it is ShareDialogFragment } && fragments.any { it is NewShareDialogFragment })
    }

    @Test
    fun withoutTheAppsTheirMessagesShow() {
        // No share app is installed in this test, so both clicks can only show a message.
        clickInDialog(R.id.wxTimelineClick)
        assertEquals("微信应用未安装", ShadowToast.getTextOfLatestToast())
        clickInDialog(R.id.wbClick)
        assertEquals("微博应用未安装", ShadowToast.getTextOfLatestToast())
        // Neither click may have started an activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
