/*
 * Keeps the headset link and its last reported status in one place. Every chat-service message
 * lands on one main-looper handler. That handler tracks the message and PCM channel states, cuts
 * the incoming text into lines and folds each status line into curTaState before telling
 * listeners. The first use of the object starts a background search for the headset, and query()
 * either asks a connected headset for a fresh status line or starts that search again. Once the
 * message channel connects, a QUERY goes out at once. When the channel drops back to STATE_NONE, a
 * headset already marked connected is reported as gone, both to listeners and over EventBus.
 */
package com.selritec.azero.azeromobile.system

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.selritec.azero.azeromobile.TaApp
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.ui.activity.headset.event.BlueToothConEvent
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The TA headset link. BluetoothChatService runs the message and PCM channels to the bonded
 * headset; message text "TA,<type>,<mode>,<powerL>,<powerR>,<powerBox>,<version>" (one per line,
 * powers 0..10 or -1) becomes curTaState, and "QUERY" / "ANC,<mode>" go back to the headset.
 */
object TaAudioManager {
    private const val TAG = "TaAudioManager"

    enum class ANCMODE { NC, TT, OFF }
    enum class TaType { BUDS, PRO }
    enum class MicSource { PHONE, HEADSET }

    interface TAStateListener {
        fun onTaStateChanged(connected: Boolean)
        fun onModeChanged(mode: ANCMODE)
        fun onPowerChanged()
    }

    interface BluetoothStateListener {
        fun onInputMicTypeChanged(micSource: MicSource)
        fun onRecordFailed()
        fun onRecordSuccessful()
    }

    interface SppDataListener {
        fun onData(data: ByteArray, size: Int)
    }

    /**
     * Starts as not connected, OFF, every power -1, an empty version and PRO, and stays so until
     * the first status line overwrites it.
     */
    val curTaState = TAState(false, ANCMODE.OFF, -1, -1, -1, "", TaType.PRO)

    /** Headset microphone PCM, 16-bit stereo with the second channel zero. */
    @Volatile
    var sppDataListener: SppDataListener? = null

    /** The headset the message channel connects to (also the OTA target). */
    @Volatile
    var device: BluetoothDevice? = null
        private set

    /**
     * Copy-on-write lists let a listener add or remove itself while forEach runs over them,
     * without a ConcurrentModificationException.
     */
    private val taStateListeners = CopyOnWriteArrayList<TAStateListener>()
    private val bluetoothStateListeners = CopyOnWriteArrayList<BluetoothStateListener>()
    /**
     * Holds text after the last newline until a later read completes that line.
     */
    private val received = StringBuilder()
    /**
     * The last state codes the handler saw; connect() starts nothing unless messageState is
     * STATE_NONE.
     */
    private var messageState = BluetoothChatService.STATE_NONE
    private var pcmState = BluetoothChatService.STATE_NONE
    /**
     * Written both by the probe thread and by the handler; it keeps a second probe from starting
     * while one runs.
     */
    @Volatile
    private var connecting = false

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                BluetoothChatService.MESSAGE_STATE_CHANGE -> {
                    messageState = msg.arg1
                    // Any state other than CONNECTING ends the attempt, so a failed attempt that
                    // falls back to NONE lets query() probe again.
                    if (msg.arg1 != BluetoothChatService.STATE_CONNECTING) connecting = false
                    if (msg.arg1 == BluetoothChatService.STATE_CONNECTED) send("QUERY")
                    // Only a headset that a status line had marked connected is reported as lost,
                    // so a failed connect before any status line posts nothing.
                    if (msg.arg1 == BluetoothChatService.STATE_NONE && curTaState.isConnected) {
                        curTaState.isConnected = false
                        taStateListeners.forEach { it.onTaStateChanged(false) }
                        EventBus.getDefault().post(BlueToothConEvent(false))
                    }
                }
                BluetoothChatService.MESSAGE_PCM_STATE_CHANGE -> {
                    val connected = msg.arg1 == BluetoothChatService.STATE_CONNECTED
                    // Listeners hear only of transitions: CONNECTING to CONNECTED gives HEADSET,
                    // CONNECTED to NONE gives PHONE, and CONNECTING to NONE gives nothing.
                    if (connected != (pcmState == BluetoothChatService.STATE_CONNECTED)) {
                        val source = if (connected) MicSource.HEADSET else MicSource.PHONE
                        bluetoothStateListeners.forEach { it.onInputMicTypeChanged(source) }
                    }
                    pcmState = msg.arg1
                }
                BluetoothChatService.MESSAGE_READ -> {
                    // arg1 is the number of bytes read into the obj buffer.
                    received.append(String(msg.obj as ByteArray, 0, msg.arg1))
                    // For example, "TA,PRO,NC,8,7,10,v1\nTA,BU" handles the first line and keeps
                    // "TA,BU" for the next read.
                    while (received.contains('\n')) {
                        val line = received.substring(0, received.indexOf('\n')).trim()
                        received.delete(0, received.indexOf('\n') + 1)
                        onStateText(line)
                    }
                }
            }
        }
    }

    /**
     * Declared after handler because object properties initialise in order; both must exist before
     * init calls connect().
     */
    private val chatService: BluetoothChatService = BluetoothChatService(TaApp.application, handler)

    init {
        connect()
    }

    /** Probes the bonded devices for the headset's message channel and connects to the first. */
    private fun connect() {
        if (connecting || messageState != BluetoothChatService.STATE_NONE) return
        connecting = true
        Thread {
            // With no adapter the device set is empty; the search takes the first bonded device
            // that checkoutPcmServiceIsExisted accepts, and it runs off the main thread.
            val headset = BluetoothAdapter.getDefaultAdapter()?.bondedDevices.orEmpty()
                    .firstOrNull { chatService.checkoutPcmServiceIsExisted(it, false) }
            DebugLog.d(TAG, "connect headset=$headset")
            if (headset != null) {
                device = headset
                chatService.connect(headset)
            } else {
                // Nothing found, so the flag is cleared and a later query() can search again.
                connecting = false
            }
        }.start()
    }

    private fun onStateText(line: String) {
        val fields = line.split(",")
        // Drops lines that do not start with "TA" or that have fewer than seven fields; any fields
        // after the seventh are ignored.
        if (fields.size < 7 || fields[0] != "TA") return
        val mode = ANCMODE.valueOf(fields[2])
        // The changes are measured before the fields are overwritten.
        val powerChanged = curTaState.powerL != fields[3].toInt() || curTaState.powerR != fields[4].toInt()
                || curTaState.powerBox != fields[5].toInt()
        val modeChanged = curTaState.mode != mode
        curTaState.type = TaType.valueOf(fields[1])
        curTaState.mode = mode
        curTaState.powerL = fields[3].toInt()
        curTaState.powerR = fields[4].toInt()
        curTaState.powerBox = fields[5].toInt()
        curTaState.imageVersion = fields[6]
        // The first status line after a connect only announces the connection and returns, so no
        // mode or power callback fires for it; listeners read curTaState instead.
        if (!curTaState.isConnected) {
            curTaState.isConnected = true
            taStateListeners.forEach { it.onTaStateChanged(true) }
            EventBus.getDefault().post(BlueToothConEvent(true))
            return
        }
        // For example, a line with TT after one with NC at equal powers fires onModeChanged(TT)
        // and nothing else.
        if (modeChanged) taStateListeners.forEach { it.onModeChanged(mode) }
        if (powerChanged) taStateListeners.forEach { it.onPowerChanged() }
    }

    /** Asks the headset for its state; with no headset connected, looks for it again. */
    fun query() {
        if (curTaState.isConnected) send("QUERY") else connect()
    }

    fun setANCMode(mode: ANCMODE) {
        // Set locally before the headset answers, with no listener called; a later status line
        // with the same mode then fires no onModeChanged.
        curTaState.mode = mode
        send("ANC,${mode.name}")
    }

    private fun send(text: String) {
        // The newline ends the line, just as the headset's own lines are ended.
        chatService.write("$text\n".toByteArray())
    }

    fun addTaStateListener(listener: TAStateListener) = taStateListeners.add(listener)
    fun removeTaStateListener(listener: TAStateListener) = taStateListeners.remove(listener)
    fun addBluetoothStateListener(listener: BluetoothStateListener) = bluetoothStateListeners.add(listener)
    fun removeBluetoothStateListener(listener: BluetoothStateListener) = bluetoothStateListeners.remove(listener)

    fun destroy() {
        chatService.stop()
    }
}
