package com.selritec.azero.azeromobile

import android.os.Looper
import com.selritec.azero.azeromobile.common.sp.spUserId
import org.robolectric.RuntimeEnvironment
import com.selritec.azero.azeromobile.ui.activity.guide.GuidePageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.lifecycle.Lifecycle

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherResumesUnderTaApp() {
        val app = RuntimeEnvironment.getApplication() as TaApp
        spUserId = "user-1" // an account is stored, so the launcher does not send the user to log in
        assertTrue(TaApp.application === app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(GuidePageActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(GuidePageActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Lifecycle.State.RESUMED, controller.get().lifecycle.currentState)
    }
}
