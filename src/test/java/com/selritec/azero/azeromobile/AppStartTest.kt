/*
 * Checks that the app's launcher intent resolves to GuidePageActivity, that the activity reaches
 * RESUMED with a stored account while GPS is off, and that a GPS fix arriving later reaches the
 * engine's LocationProviderHandler. The main looper is idled after setup and again after the fix,
 * so posted work runs before each assertion. The engine is released at the end only if it finished
 * starting.
 */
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
import android.location.Location
import android.location.LocationManager
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.impl.LocationProvider.LocationProviderHandler

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherResumesUnderTaApp() {
        // Robolectric runs TestTaApp, which extends TaApp, so this cast holds.
        val app = RuntimeEnvironment.getApplication() as TaApp
        spUserId = "user-1" // an account is stored, so the launcher does not send the user to log in
        assertTrue(TaApp.application === app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(GuidePageActivity::class.java.name, intent.component!!.className)
        // GPS is off when the launcher starts and turned on afterwards
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        // The provider is disabled before setup, so the launcher has to start without a location.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val controller = Robolectric.buildActivity(GuidePageActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Lifecycle.State.RESUMED, controller.get().lifecycle.currentState)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix carries a current time and latitude 31.2, which the engine's handler must report
        // unchanged.
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2; longitude = 121.5; time = System.currentTimeMillis() })
        shadowOf(Looper.getMainLooper()).idle()
        val engineLocation = (AzeroManager.getInstance().getHandler("LocationProviderHandler") as LocationProviderHandler).location
        assertEquals(31.2, engineLocation.latitude, 0.0)
        // AzeroManager is reached through getInstance(), so a running engine would otherwise carry
        // into the next test.
        AzeroManager.getInstance().let { if (it.isEngineInitComplete) it.release() }
    }
}
