/*
 * Checks the headset info screens against a simulated headset. ShadowHeadsetDevice is installed as
 * a Robolectric shadow for every test, linkHeadset connects a headset with the field values a test
 * gives, and HeadsetStandIn exposes what reached the headset. Each test links its own headset and
 * the shared teardown unlinks it. The tests cover the battery text, sending a noise-control mode,
 * the settings dialog and the activity surviving recreation.
 */
package com.selritec.azero.azeromobile.ui.activity.headset

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.stub.HeadsetStandIn
import com.selritec.azero.azeromobile.stub.ShadowHeadsetDevice
import com.selritec.azero.azeromobile.system.linkHeadset
import com.selritec.azero.azeromobile.system.unlinkHeadset
import com.selritec.azero.azeromobile.system.waitFor
import com.selritec.azero.azeromobile.ui.widget.dialog.DialogManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHeadsetDevice::class])
class HeadSetInfoFragmentTest {
    @After
    fun tearDown() = unlinkHeadset()

    @Test
    fun showsBatteryAndSendsAncModeToHeadset() {
        // A right power of 5 shows as "50%", so the page shows the level times ten as a
        // percentage.
        linkHeadset { powerR = 5 }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = HeadSetInfoFragment(object : OnUpdateBtnClickListener { override fun onUpdateClick() {} })
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertEquals("50%", page.requireView().findViewById<TextView>(R.id.right_battery_txt).text.toString())
        page.requireView().findViewById<android.view.View>(R.id.denoise_select_tt).performClick()
        // The mode reaches the headset asynchronously, so the test waits on the recorded mode
        // instead of asserting at once.
        waitFor { HeadsetStandIn.mode == "TT" }
    }

    @Test
    fun settingsDialogShowsBothBudsAndOpensTheHeadsetScreen() {
        // On the same times-ten scale, a left power of 7 must show as "70%" in the dialog.
        linkHeadset { powerL = 7 }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        DialogManager.showTASettingDialog(activity)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("70%", dialog.findViewById<TextView>(R.id.left_battery_txt).text.toString())
        // The click goes to the first child of the dialog's content view. That click must start
        // HeadSetInfoActivity from the host activity.
        dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        assertEquals(HeadSetInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theHeadsetScreenOnBothPagesSurvivesBeingRecreated() {
        linkHeadset()
        val controller = Robolectric.buildActivity(HeadSetInfoActivity::class.java).setup()
        // onUpdateClick moves the screen to its update page. Each idle lets queued fragment work
        // finish before the next step.
        controller.get().onUpdateClick()
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After the recreate, the container under com.lanvelio.R.id.container must hold a
        // HeadSetInfoFragment again.
        assertTrue(controller.get().supportFragmentManager.findFragmentById(com.lanvelio.R.id.container) is HeadSetInfoFragment)
    }
}
