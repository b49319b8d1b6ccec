// Stand-in for the TA headset (a device): plays its side of the message, PCM and OTA links through Robolectric's Bluetooth shadows.
package com.selritec.azero.azeromobile.stub

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothSocket
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.util.UUID
import kotlin.concurrent.thread
import kotlin.math.sin

/** Hands every RFCOMM socket the app opens to the headset stand-in. Add it to @Config(shadows). */
@Implements(BluetoothDevice::class)
class ShadowHeadsetDevice : ShadowBluetoothDevice() {
    @RealObject
    private lateinit var device: BluetoothDevice

    @Implementation
    protected fun createInsecureRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket = HeadsetStandIn.open(device, uuid)

    @Implementation
    override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket = HeadsetStandIn.open(device, uuid)
}

/**
 * The headset: state lines "TA,type,mode,powerL,powerR,powerBox,version" on the message channel
 * (answering "QUERY" and "ANC,<mode>"), a 440 Hz tone as 16-bit mono PCM on the PCM channel, and
 * the OTA frames [cmd, len lo, len hi, payload] on the serial-port link, each answered cmd | 0x80.
 */
object HeadsetStandIn {
    const val ADDRESS = "0C:A6:94:00:7A:01"
    private val MESSAGE = UUID.fromString("8ce255c0-201a-11f0-ac64-0800200c9270")
    private val PCM = UUID.fromString("8ce255c0-201a-11f0-ac64-0800200c9271")
    private val SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    @Volatile var type = "PRO"
    @Volatile var mode = "NC"
    @Volatile var powerL = 8
    @Volatile var powerR = 7
    @Volatile var powerBox = 6
    @Volatile var version = "1.0.0.0"
    /** The last image the OTA link delivered whole, with a matching MD5. */
    @Volatile var flashed: ByteArray? = null
    private val links = mutableListOf<Thread>()

    /** Pairs the headset with the phone (Bluetooth on) and resets its state. */
    fun bond(): BluetoothDevice {
        type = "PRO"; mode = "NC"; powerL = 8; powerR = 7; powerBox = 6; version = "1.0.0.0"; flashed = null
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(ADDRESS)
        shadowOf(device).setName("SelriTec TA")
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(adapter).setBondedDevices(setOf(device))
        return device
    }

    /** Switches the headset off: its links stop, so the phone's reads fail. */
    fun powerOff() = synchronized(links) {
        links.forEach { it.interrupt() }
        links.clear()
    }

    fun open(device: BluetoothDevice, uuid: UUID): BluetoothSocket {
        val socket = Shadow.newInstanceOf(BluetoothSocket::class.java)
        val shadow = Shadow.extract<ShadowBluetoothSocket>(socket)
        val serve: ((InputStream, OutputStream) -> Unit)? = when {
            device.address != ADDRESS -> null
            uuid == MESSAGE -> ::serveMessages
            uuid == PCM -> ::servePcm
            uuid == SPP -> ::serveOta
            else -> null
        }
        if (serve == null) {
            shadow.setConnectException(IOException("service discovery failed"))
        } else synchronized(links) {
            // one thread reads and writes each link: a piped stream fails once its writer thread ends
            links += thread(isDaemon = true, name = "headset $uuid") {
                try {
                    serve(shadow.outputStreamSink, shadow.inputStreamFeeder)
                } catch (e: Exception) { // IOException, or an interrupt: the headset is off
                }
            }
        }
        return socket
    }

    private fun state() = "TA,$type,$mode,$powerL,$powerR,$powerBox,$version\n".toByteArray()

    private fun serveMessages(input: InputStream, output: OutputStream) {
        val reader = input.bufferedReader()
        while (true) {
            val line = reader.readLine() ?: return
            if (line.startsWith("ANC,")) mode = line.substring(4)
            output.write(state())
            output.flush()
        }
    }

    private fun servePcm(input: InputStream, output: OutputStream) {
        val frame = ByteArray(320)
        var n = 0L
        while (!Thread.currentThread().isInterrupted) {
            for (i in 0 until 160) {
                val sample = (8000 * sin(2 * Math.PI * 440 * n++ / 16000)).toInt()
                frame[2 * i] = sample.toByte()
                frame[2 * i + 1] = (sample shr 8).toByte()
            }
            output.write(frame)
            Thread.sleep(10)
        }
    }

    private fun serveOta(input: InputStream, output: OutputStream) {
        val frames = DataInputStream(input)
        var size = 0
        val image = ByteArrayOutputStream()
        while (true) {
            val cmd = frames.readUnsignedByte()
            val len = frames.readUnsignedByte() or (frames.readUnsignedByte() shl 8)
            val payload = ByteArray(len).also { frames.readFully(it) }
            val reply = when (cmd) {
                0x01 -> version.toByteArray()
                0x02 -> {
                    size = (payload[0].toInt() and 0xFF) or (payload[1].toInt() and 0xFF shl 8) or
                            (payload[2].toInt() and 0xFF shl 16) or (payload[3].toInt() and 0xFF shl 24)
                    image.reset()
                    byteArrayOf(0)
                }
                0x03 -> byteArrayOf(0).also { image.write(payload) }
                0x04 -> {
                    val ok = image.size() == size && MessageDigest.getInstance("MD5").digest(image.toByteArray()).contentEquals(payload)
                    if (ok) flashed = image.toByteArray()
                    byteArrayOf(if (ok) 0 else 1)
                }
                else -> byteArrayOf(1)
            }
            output.write(byteArrayOf((cmd or 0x80).toByte(), reply.size.toByte(), (reply.size shr 8).toByte()) + reply)
            output.flush()
        }
    }
}
