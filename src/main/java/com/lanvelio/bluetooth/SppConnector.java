/*
 * Keeps at most one RFCOMM link over the Serial Port Profile for the whole process, reached
 * through getConnector. connect opens the socket and starts a thread that connects and reports the
 * link up. That thread then passes each block it reads to every registered callback until the
 * stream ends or fails, and then calls disconnect, which closes the socket and reports the link
 * down. connect, write and disconnect share mSocket, which is non-null from connect until
 * disconnect.
 */
package com.lanvelio.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.lanvelio.bluetooth.callback.ConnectCallback;
import com.lanvelio.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One classic-Bluetooth SPP link (serial port UUID) shared by the OTA code. connect() returns at
 * once; a thread connects, then reads and hands each block to the callbacks.
 */
public class SppConnector {
    private static final String TAG = "SppConnector";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final SppConnector sConnector = new SppConnector();

    private final CopyOnWriteArrayList<ConnectCallback> mCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the reader thread and write read it outside the lock that connect and
     * disconnect hold.
     */
    private volatile BluetoothSocket mSocket;

    public static SppConnector getConnector() {
        return sConnector;
    }

    public void addConnectCallback(ConnectCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeConnectCallback(ConnectCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Old firmware takes an insecure RFCOMM socket, newer firmware a secure one. Returns false when
     * there is no device or a link is already open.
     */
    public synchronized boolean connect(final BluetoothDevice device, final boolean isOldFirmware) {
        // A second connect is refused until disconnect has cleared mSocket.
        if (device == null || mSocket != null) {
            return false;
        }
        final BluetoothSocket socket;
        try {
            socket = isOldFirmware ? device.createInsecureRfcommSocketToServiceRecord(SPP_UUID)
                    : device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException e) {
            Logger.e(TAG, "create socket failed " + e);
            return false;
        }
        mSocket = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.connect();
                    notifyState(true);
                    InputStream in = socket.getInputStream();
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        for (ConnectCallback callback : mCallbacks) {
                            // Each callback gets its own copy of only the count bytes read, since
                            // the buffer is refilled on the next read.
                            callback.onReceive(Arrays.copyOf(buffer, count));
                        }
                    }
                } catch (IOException e) {
                    Logger.e(TAG, "spp link ended " + e);
                }
                // Only the thread whose socket is still current tears it down, so an old thread
                // that ends after a disconnect and a new connect leaves the new link open. A
                // failed socket.connect also ends here, and the callbacks get false without ever
                // getting true.
                if (mSocket == socket) {
                    disconnect();
                }
            }
        }, "SppConnector").start();
        return true;
    }

    public boolean write(byte[] data) {
        // Read once, so a disconnect between the check and the write can't null it; a closed
        // socket then throws and false is returned.
        BluetoothSocket socket = mSocket;
        if (socket == null || !socket.isConnected()) {
            return false;
        }
        try {
            socket.getOutputStream().write(data);
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "write failed " + e);
            return false;
        }
    }

    public synchronized void disconnect() {
        BluetoothSocket socket = mSocket;
        mSocket = null;
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            Logger.e(TAG, "close failed " + e);
        }
        notifyState(false);
    }

    private void notifyState(boolean connected) {
        for (ConnectCallback callback : mCallbacks) {
            callback.onConnectionStateChanged(connected);
        }
    }
}
