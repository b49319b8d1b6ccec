package com.selritec.azero.azeromobile.system;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selritec.azero.azeromobile.common.log.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Runs two parallel RFCOMM channels to one device: a message channel and a PCM audio channel. Each
 * has its own BluetoothChatType state, connecting thread and connected thread. State changes reach
 * the handler as MESSAGE_STATE_CHANGE or MESSAGE_PCM_STATE_CHANGE, with the state in arg1.
 */
public class BluetoothChatService {
    // Debugging
    private static final String TAG = "BluetoothChatService";

    // Name for the SDP record when creating server socket
    private static final String NAME_SECURE = "BluetoothChatSecure";
    private static final String NAME_INSECURE = "BluetoothChatInsecure";

    // Unique UUID for this application
    private static final UUID MY_UUID_SECURE =
        UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");
    private static final UUID MY_UUID_INSECURE =
        UUID.fromString("8ce255c0-201a-11f0-ac64-0800200c9270");
    private static final UUID MY_UUID_INSECURE_PCM =
            UUID.fromString("8ce255c0-201a-11f0-ac64-0800200c9271");

    // Member fields
    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;

    /**
     * Constructor. Prepares a new BluetoothChat session.
     *
     * @param context The UI Activity Context
     * @param handler A Handler to send messages back to the UI Activity
     */
    public BluetoothChatService(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = handler;
    }

    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_LISTEN = 1;     // now listening for incoming connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;  // now connected to a remote device

    // Message types sent from the BluetoothChatService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_PCM_STATE_CHANGE = 6;

    // Key names received from the BluetoothChatService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    private ConnectingThread mMessageConnectingThread;
    private ConnectingThread mPcmConnectingThread;
    private ConnectedThread mConnectedThread;
    private ConnectedThread mPcmConnectedThread;

    /**
     * The "Insecure"/"Secure" labels only name threads and log lines. Both channels open insecure
     * RFCOMM sockets.
     */
    private BluetoothChatType bluetoothChatMessage =
            new BluetoothChatType(STATE_NONE, MY_UUID_INSECURE, "Insecure", false) {
                @Override
                public synchronized void onStateChanged() {
                    DebugLog.e(TAG, "onStateChanged Message State=" + bluetoothChatMessage.getState());
                    mHandler.obtainMessage(MESSAGE_STATE_CHANGE, bluetoothChatMessage.getState(), -1)
                            .sendToTarget();
                }
            };

    private BluetoothChatType bluetoothChatPcm =
            new BluetoothChatType(STATE_NONE, MY_UUID_INSECURE_PCM, "Secure", true) {
                @Override
                public synchronized void onStateChanged() {
                    DebugLog.e(TAG, "onStateChanged Pcm State=" + bluetoothChatPcm.getState());
                    mHandler.obtainMessage(MESSAGE_PCM_STATE_CHANGE, bluetoothChatPcm.getState(), -1)
                            .sendToTarget();
                }
            };

    /**
     * Reset the chat service: cancel all connecting and connected threads
     * and report the current states.
     */
    public synchronized void start() {
        DebugLog.e(TAG, "start....");

        // Cancels all four threads and resets both states, since a cancelled thread reports
        // nothing. The reports below carry the reset states.
        if (mMessageConnectingThread != null) { mMessageConnectingThread.cancel(); mMessageConnectingThread = null; }
        if (mConnectedThread != null) { mConnectedThread.cancel(); mConnectedThread = null; }
        if (mPcmConnectingThread != null) { mPcmConnectingThread.cancel(); mPcmConnectingThread = null; }
        if (mPcmConnectedThread != null) { mPcmConnectedThread.cancel(); mPcmConnectedThread = null; }
        bluetoothChatPcm.setState(STATE_NONE);
        bluetoothChatMessage.setState(STATE_NONE);

        // Report the current states
        bluetoothChatPcm.onStateChanged();
        bluetoothChatMessage.onStateChanged();
    }

    /**
     * Probes whether the device accepts a connection on the message or PCM UUID. It returns true
     * only if connect() succeeds, and the socket is always closed in finally. connect() blocks
     * while the service lock is held, so other synchronized calls wait until it returns.
     */
    public synchronized boolean checkoutPcmServiceIsExisted(BluetoothDevice device, boolean isPcm) {
        BluetoothSocket tmp = null;
        boolean bRet = false;

        try {
            tmp = isPcm ?
                    device.createInsecureRfcommSocketToServiceRecord(MY_UUID_INSECURE_PCM) :
                    device.createInsecureRfcommSocketToServiceRecord(MY_UUID_INSECURE);

            Log.e(TAG, "checkoutPcmServiceIsExisted isPcm=" + isPcm);
            tmp.connect();
            if (tmp.isConnected()) {
                DebugLog.e(TAG, "checkoutPcmServiceIsExisted is Connected.");
                tmp.close();
                bRet = true;
            } else {
                DebugLog.e(TAG, "checkoutPcmServiceIsExisted is disConnected.");
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "checkoutPcmServiceIsExisted conntect error=" + e.toString());
        } finally {
            if (tmp != null) {
                try {
                    tmp.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }

        return bRet;
    }

    /**
     * Start the ConnectingThread to initiate a connection to a remote device.
     *
     * @param device The BluetoothDevice to connect
     */
    public synchronized void connect(BluetoothDevice device) {

        Log.e(TAG, "connect device= " + device);

        // Cancel any thread attempting to make a connection
        if (bluetoothChatMessage.getState() == STATE_CONNECTING) {
            if (mMessageConnectingThread != null) {mMessageConnectingThread.cancel(); mMessageConnectingThread = null;}
        }
        // Cancel any thread currently running a connection
        if (mConnectedThread != null) {mConnectedThread.cancel(); mConnectedThread = null;}
        // Cancel any thread attempting to make a connection
        if (bluetoothChatPcm.getState() == STATE_CONNECTING) {
            if (mPcmConnectingThread != null) {mPcmConnectingThread.cancel(); mPcmConnectingThread = null;}
        }
        // Cancel any thread currently running a connection
        if (mPcmConnectedThread != null) {mPcmConnectedThread.cancel(); mPcmConnectedThread = null;}

        // The ConnectingThread constructor sets CONNECTING, so the report that follows already
        // carries the new state.
        mMessageConnectingThread = new ConnectingThread(device, bluetoothChatMessage);
        mMessageConnectingThread.start();
        bluetoothChatMessage.onStateChanged();

        // Both channels dial the same device at once, and each succeeds or fails independently.
        mPcmConnectingThread = new ConnectingThread(device, bluetoothChatPcm);
        mPcmConnectingThread.start();
        bluetoothChatPcm.onStateChanged();
    }

    /**
     * Start the ConnectedThread to begin managing a Bluetooth connection
     *
     * @param socket The BluetoothSocket on which the connection was made
     * @param device The BluetoothDevice that has been connected
     */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice
            device, final String socketType, BluetoothChatType bluetoothChatType) {

        Log.e(TAG, "connected, isPcmChat:" + bluetoothChatType.isPcm());
        // Cancel any thread that completed the connection
        if (bluetoothChatType.isPcm()) {
            if (mPcmConnectingThread != null) {mPcmConnectingThread.cancel(); mPcmConnectingThread = null;}
            // Cancel any thread currently running a connection
            if (mPcmConnectedThread != null) {mPcmConnectedThread.cancel(); mPcmConnectedThread = null;}

            // Start the thread to manage the connection and perform transmissions
            mPcmConnectedThread = new ConnectedThread(socket, socketType, bluetoothChatType);
            mPcmConnectedThread.start();
        } else {
            if (mMessageConnectingThread != null) {mMessageConnectingThread.cancel(); mMessageConnectingThread = null;}
            // Cancel any thread currently running a connection
            if (mConnectedThread != null) {mConnectedThread.cancel(); mConnectedThread = null;}

            // Start the thread to manage the connection and perform transmissions
            mConnectedThread = new ConnectedThread(socket, socketType, bluetoothChatType);
            mConnectedThread.start();
        }

        // Send the name of the connected device back to the UI Activity
        Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NAME, device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);

        // The ConnectedThread constructor has already set CONNECTED.
        bluetoothChatType.onStateChanged();
    }

    /**
     * Stop all threads and reset both states
     */
    public synchronized void stop() {
        Log.d(TAG, "stop");

        // The threads of both channels are cancelled, and both states are reset to NONE.
        if (mMessageConnectingThread != null) { mMessageConnectingThread.cancel(); mMessageConnectingThread = null; }
        if (mConnectedThread != null) { mConnectedThread.cancel(); mConnectedThread = null; }
        if (mPcmConnectingThread != null) { mPcmConnectingThread.cancel(); mPcmConnectingThread = null; }
        if (mPcmConnectedThread != null) { mPcmConnectedThread.cancel(); mPcmConnectedThread = null; }

        bluetoothChatPcm.setState(STATE_NONE);
        bluetoothChatMessage.setState(STATE_NONE);

        bluetoothChatMessage.onStateChanged();
        bluetoothChatPcm.onStateChanged();
    }

    /**
     * Write to the ConnectedThread in an unsynchronized manner
     *
     * @param out The bytes to write
     * @see ConnectedThread#write(byte[])
     */
    public void write(byte[] out) {
        // Create temporary object
        ConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        DebugLog.e(TAG, "write..." + new String(out).trim());
        // The thread reference is copied under the lock and the write happens outside it, so a
        // blocking write never holds the service lock. If the message channel is not CONNECTED,
        // the call returns without writing. The PCM channel is never written through this method.
        synchronized (this) {
            if (bluetoothChatMessage.getState() != STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        // Perform the write unsynchronized
        r.write(out);
    }

    /**
     * Indicate that the connection attempt failed and notify the UI Activity.
     */
    private void connectionFailed(BluetoothChatType bluetoothChatType) {
        // Send a failure message back to the Activity
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, "Unable to connect device");
        msg.setData(bundle);
        mHandler.sendMessage(msg);

        // Reached for either channel whose attempt failed without being cancelled.
        bluetoothChatType.setState(STATE_NONE);
        // Report the new state
        bluetoothChatType.onStateChanged();

        // Reset the service when neither chat is connected or connecting
        if (bluetoothChatPcm.getState() != STATE_CONNECTED && bluetoothChatPcm.getState() != STATE_CONNECTING &&
                bluetoothChatMessage.getState() != STATE_CONNECTED && bluetoothChatMessage.getState() != STATE_CONNECTING) {
            // The reset runs only when neither channel is connected or connecting. This keeps one
            // failed channel from tearing down the other.
            BluetoothChatService.this.start();
        }
    }

    /**
     * Indicate that the connection was lost and notify the UI Activity.
     */
    private void connectionLost(BluetoothChatType bluetoothChatType) {
        // Send a failure message back to the Activity
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, "Device connection was lost");
        msg.setData(bundle);
        mHandler.sendMessage(msg);

        // Losing PCM only resets the PCM state. Losing the message channel restarts the whole
        // service, which also cancels the PCM threads.
        bluetoothChatType.setState(STATE_NONE);
        // Report the new state
        bluetoothChatType.onStateChanged();

        // Reset the service when the message chat was lost
        if (!bluetoothChatType.isPcm()) {
            BluetoothChatService.this.start();
        }
    }

    /**
     * This thread runs while attempting to make an outgoing connection
     * with a device. It runs straight through; the connection either
     * succeeds or fails.
     */
    private class ConnectingThread extends Thread {
        private BluetoothSocket mmSocket;
        private BluetoothDevice mmDevice;
        // Set by cancel(), so the failure that the closed socket causes is not reported.
        private volatile boolean mmCanceled;

        private BluetoothChatType mmBluetoothChatType;

        public ConnectingThread(BluetoothDevice device, BluetoothChatType bluetoothChatType) {
            BluetoothSocket tmp = null;
            mmBluetoothChatType = bluetoothChatType;
            // Get a BluetoothSocket for a connection with the
            // given BluetoothDevice
            mmDevice = device;
            try {
                  tmp = mmDevice.createInsecureRfcommSocketToServiceRecord(mmBluetoothChatType.getUuid());
            } catch (IOException e) {
                Log.e(TAG, "Socket Type: " + mmBluetoothChatType.getSocketType() + "create() failed", e);
            }
            mmSocket = tmp;
            bluetoothChatType.setState(STATE_CONNECTING);
        }

        public void run() {
            Log.e(TAG, "BEGIN mConnectThread isPcmChat=" + mmBluetoothChatType.isPcm());
            setName("ConnectThread" + mmBluetoothChatType.getSocketType());

            // Cancel discovery because it will slow down a connection
            if (mAdapter.isDiscovering()) {
                // An ongoing discovery scan slows down connection attempts.
                mAdapter.cancelDiscovery();
            }

            // Make a connection to the BluetoothSocket
            try {
                // This is a blocking call and will only return on a
                // successful connection or an exception
                mmSocket.connect();
            } catch (IOException e) {
                DebugLog.e(TAG, "connect error=" + e.toString());
                // Close the socket
                try {
                    mmSocket.close(); mmSocket = null;
                } catch (IOException e2) {
                    Log.e(TAG, "unable to close() " + mmBluetoothChatType.getSocketType() +
                            " socket during connection failure", e2);
                }

                // Either channel reports a failure, unless the attempt was cancelled.
                if (!mmCanceled) {
                    connectionFailed(mmBluetoothChatType);
                }
                return;
            }

            // Reset the ConnectingThread because we're done
            synchronized (BluetoothChatService.this) {
                // The field is cleared before connected() runs. Otherwise connected() would cancel
                // this thread and close the socket that has just connected.
                if(mmBluetoothChatType.isPcm()) {
                    mPcmConnectingThread = null;
                } else {
                    mMessageConnectingThread = null;
                }
            }

            // Start the connected thread
            connected(mmSocket, mmDevice, mmBluetoothChatType.getSocketType(), mmBluetoothChatType);
        }

        public void cancel() {
            mmCanceled = true;
            try {
                if(mmSocket != null) {
                    mmSocket.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "close() of connect " + mmBluetoothChatType.getSocketType() + " socket failed", e);
            }
        }
    }

    /**
     * This thread runs during a connection with a remote device.
     * It handles all incoming and outgoing transmissions.
     */
    private class ConnectedThread extends Thread {
        private BluetoothSocket mmSocket;
        private InputStream mmInStream;
        private OutputStream mmOutStream;
        // Set by cancel(), so the read that the closed socket breaks is not reported as lost.
        private volatile boolean mmCanceled;

        private BluetoothChatType mmBluetoothChatType;

        /**
         * Setting CONNECTED here is what lets the read loop in run() start.
         */
        public ConnectedThread(BluetoothSocket socket, String socketType, BluetoothChatType bluetoothChatType) {
            Log.e(TAG, "create ConnectedThread: " + socketType);
            mmSocket = socket;
            mmBluetoothChatType = bluetoothChatType;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the BluetoothSocket input and output streams
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "temp sockets not created", e);
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;

            bluetoothChatType.setState(STATE_CONNECTED);
        }

        public void run() {
            Log.e(TAG, "BEGIN mConnectedThread isPcmChat=" + mmBluetoothChatType.isPcm());
            // The loop ends when another thread changes the state, but only after the current
            // blocking read returns. cancel() closes the socket to make that read throw.
            while (mmBluetoothChatType.getState() == STATE_CONNECTED) {
                // Keep listening to the InputStream while connected
                if (mmBluetoothChatType.isPcm()) {
                    try {
                        // Read from the pcmInputStream
                        byte[] buffer = new byte[512];
                        int bytes = mmInStream.read(buffer);
                        sendData(buffer, bytes);
                    } catch (IOException e) {
                        Log.e(TAG, "disconnected", e);
                        if (!mmCanceled) connectionLost(mmBluetoothChatType);

                        try {

                            mmInStream.close();      mmInStream = null;
                            mmOutStream.close();     mmOutStream = null;
                            mmSocket.close();        mmSocket = null;

                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }

                        break;
                    }
                } else {
                    try {
                        // Read from the InputStream
                        byte[] buffer = new byte[64];
                        int bytes = mmInStream.read(buffer);
                        Log.e(TAG, "receive data length = " + bytes + " message=" + new String(buffer).trim());

                        // Send the obtained bytes to the UI Activity
                        mHandler.obtainMessage(MESSAGE_READ, bytes, -1, buffer)
                                .sendToTarget();
                    } catch (IOException e) {
                        Log.e(TAG, "disconnected", e);
                        if (!mmCanceled) connectionLost(mmBluetoothChatType);

                        try {

                            mmInStream.close();      mmInStream = null;
                            mmOutStream.close();     mmOutStream = null;
                            mmSocket.close();        mmSocket = null;

                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }

                        break;
                    }
                }
            }
        }

        private void sendData(byte[] buffer, int bytes) {
            // Trims the 512-byte buffer to the bytes actually read.
            byte[] mixData = extractBytes(buffer, 0, bytes);

            if (TaAudioManager.INSTANCE.getSppDataListener() != null) {

                // Every 2-byte sample is copied into a 4-byte slot, leaving the other half zero
                byte[] walkiePcmData = new byte[mixData.length * 2];
                // For example, 4 input bytes (two samples) become 8 output bytes. Input bytes 0-1
                // go to 0-1 and input bytes 2-3 go to 4-5, while output bytes 2-3 and 6-7 stay
                // zero.
                // An odd trailing byte has no partner and is left out.
                for (int i=0; i + 3 < mixData.length * 2; i++) {
                    if (i%4 == 0) {
                        walkiePcmData[i] = mixData[i/2];
                        walkiePcmData[i + 1] = mixData[i/2 + 1];
                    }
                }

                TaAudioManager.INSTANCE.getSppDataListener().onData(walkiePcmData, walkiePcmData.length);
            }

        }

        public byte[] extractBytes(byte[] data, int offset, int size){
            byte[] result = new byte[size];
            System.arraycopy(data,offset,result,0,size);
            return result;
        }

        /**
         * Write to the connected OutStream.
         *
         * @param buffer The bytes to write
         */
        public void write(byte[] buffer) {
            // A failed write is only logged. It neither changes the state nor reports a lost
            // connection.
            try {
                mmOutStream.write(buffer);

                // Share the sent message back to the UI Activity
                mHandler.obtainMessage(MESSAGE_WRITE, -1, -1, buffer)
                        .sendToTarget();
            } catch (IOException e) {
                Log.e(TAG, "Exception during write", e);
            }
        }

        /**
         * Closing the socket unblocks a pending read in run(). That read then throws and ends the
         * loop without connectionLost().
         */
        public void cancel() {
            mmCanceled = true;
            try {
                if (mmSocket != null) {
                    mmSocket.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }
    }
}
