package com.selritec.azero.azeromobile.ui.activity.headset

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.stub.HeadsetStandIn
import com.selritec.azero.azeromobile.stub.ShadowHeadsetDevice
import com.selritec.azero.azeromobile.system.linkHeadset
import com.selritec.azero.azeromobile.system.unlinkHeadset
import com.selritec.azero.azeromobile.system.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHeadsetDevice::class])
class HeadSetInfoFragmentTest {
    @After
    fun tearDown() = unlinkHeadset()

    @Test
    fun showsBatteryAndSendsAncModeToHeadset() {
        linkHeadset { powerR = 5 }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = HeadSetInfoFragment(object : OnUpdateBtnClickListener { override fun onUpdateClick() {} })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertEquals("50%", page.requireView().findViewById<TextView>(R.id.right_battery_txt).text.toString())
        page.requireView().findViewById<android.view.View>(R.id.denoise_select_tt).performClick()
        waitFor { HeadsetStandIn.mode == "TT" }
    }
}
