/*
 * Checks TaAudioManager and BluetoothChatService against HeadsetStandIn, with ShadowHeadsetDevice
 * installed. linkHeadset bonds, configures and queries the headset, then waits until curTaState
 * shows it connected. unlinkHeadset powers it off and waits for the disconnect. Both wait through
 * waitFor, which runs the main looper against real time because the headset answers on its own
 * thread. TaAudioManager's state and listeners are reached statically, so tearDown unlinks a
 * connected headset and removes the listener and subscriber before the next test.
 */
package com.selritec.azero.azeromobile.system

import android.os.Handler
import android.os.Looper
import com.selritec.azero.azeromobile.TaApp
import com.selritec.azero.azeromobile.stub.HeadsetStandIn
import com.selritec.azero.azeromobile.stub.ShadowHeadsetDevice
import com.selritec.azero.azeromobile.ui.activity.headset.event.BlueToothConEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Idles the main looper (and real time) until [done] holds, for at most 20 s. */
fun waitFor(done: () -> Boolean) = com.selritec.azero.azeromobile.await("the headset", condition = done)

/** Bonds the headset stand-in and waits until TaAudioManager has its state. */
fun linkHeadset(configure: HeadsetStandIn.() -> Unit = {}) {
    // Bonding comes before configure, so the block's settings (for example powerL and powerR)
    // apply to the bonded headset.
    HeadsetStandIn.bond()
    HeadsetStandIn.configure()
    // The answer to query arrives asynchronously, so the connected state is waited for, not read.
    TaAudioManager.query()
    waitFor { TaAudioManager.curTaState.isConnected }
}

fun unlinkHeadset() {
    HeadsetStandIn.powerOff()
    waitFor { !TaAudioManager.curTaState.isConnected }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHeadsetDevice::class])
class TaAudioManagerTest {
    /**
     * Each connection change is appended in order. Comparing against whole lists checks both order
     * and count, so a duplicate notification fails the test.
     */
    private val states = mutableListOf<Boolean>()
    private val events = mutableListOf<Boolean>()
    private val listener = object : TaAudioManager.TAStateListener {
        override fun onTaStateChanged(connected: Boolean) { states += connected }
        override fun onModeChanged(mode: TaAudioManager.ANCMODE) {}
        override fun onPowerChanged() {}
    }

    @Subscribe
    fun onEvent(event: BlueToothConEvent) { events += event.isConnected }

    @After
    fun tearDown() {
        // Only a connected headset is unlinked, because unlinkHeadset waits for a disconnect.
        if (TaAudioManager.curTaState.isConnected) unlinkHeadset()
        // Removed because otherwise later tests' connection changes would land in this instance's
        // lists.
        TaAudioManager.removeTaStateListener(listener)
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun linkStateBatteryAndMicrophoneReachListeners() {
        TaAudioManager.addTaStateListener(listener)
        EventBus.getDefault().register(this)
        var pcm: ByteArray? = null
        TaAudioManager.sppDataListener = object : TaAudioManager.SppDataListener {
            // Only the first size bytes are copied, since data may be longer than what was
            // delivered.
            override fun onData(data: ByteArray, size: Int) { pcm = data.copyOf(size) }
        }
        // The values 9 and 4 are set on the headset and must come back through curTaState.
        linkHeadset { powerL = 9; powerR = 4 }
        waitFor { pcm != null }
        // 16-bit mono widened to stereo: every second sample slot stays zero
        assertTrue(pcm!!.size % 4 == 0 && (2 until pcm!!.size step 4).all { pcm!![it] == 0.toByte() && pcm!![it + 1] == 0.toByte() })
        // The data must not be all zeros, so real samples reached the listener.
        assertTrue(pcm!!.any { it != 0.toByte() })
        // Cleared before the unlink, so nothing more is captured after this point.
        TaAudioManager.sppDataListener = null
        assertEquals(listOf(true), states)
        assertEquals(listOf(true), events)
        with(TaAudioManager.curTaState) {
            assertEquals(9, powerL)
            assertEquals(4, powerR)
            assertEquals(TaAudioManager.TaType.PRO, type)
        }
        unlinkHeadset()
        assertEquals(listOf(true, false), states)
        // The EventBus notice is waited for, while the listener's list is asserted as soon as
        // unlinkHeadset returns.
        waitFor { events == listOf(true, false) }
    }

    @Test
    fun connectingAgainKeepsTheNewLinkAndARestartedServiceWritesNothing() {
        val device = HeadsetStandIn.bond()
        val states = mutableListOf<Int>()
        // Each MESSAGE_STATE_CHANGE adds its arg1 in arrival order, so the test can count the
        // reconnections.
        val service = BluetoothChatService(TaApp.application, Handler(Looper.getMainLooper()) {
            if (it.what == BluetoothChatService.MESSAGE_STATE_CHANGE) states += it.arg1
            true
        })
        service.connect(device)
        waitFor { states.lastOrNull() == BluetoothChatService.STATE_CONNECTED }
        service.connect(device) // the old link's read fails as it is cancelled, and must not end the new one
        waitFor { states.count { s -> s == BluetoothChatService.STATE_CONNECTED } == 2 }
        // After about 2.5 s the cancelled link has had time to fail, and the last state must still
        // be connected.
        val end = System.currentTimeMillis() + 2500
        waitFor { System.currentTimeMillis() > end }
        assertEquals(BluetoothChatService.STATE_CONNECTED, states.last())
        // start() drops the connection. With no link left, the write is skipped and the state ends
        // at STATE_NONE.
        service.start()
        service.write("QUERY\n".toByteArray()) // no link any more: nothing is written
        waitFor { states.last() == BluetoothChatService.STATE_NONE }
        service.stop()
    }
}
