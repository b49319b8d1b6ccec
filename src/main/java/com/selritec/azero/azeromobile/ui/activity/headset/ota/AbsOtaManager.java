/*
 * Runs a firmware update in steps. connectToDevice picks the headset from TaAudioManager and lets
 * the subclass open the link, and each time the link comes up a VERSION frame goes out. startOTA
 * then loads the file and sends START. Each START or DATA reply, or an otaNextDelayed timer, sends
 * the next DATA piece, sized by the subclass's MTU. After the last piece, END carries the MD5, and
 * its reply decides the result passed to onOtaResult. The subclass supplies the transport through
 * the abstract methods and feeds link events back through onConnectionStateChanged, onReceive and
 * onWritten.
 */
package com.selritec.azero.azeromobile.ui.activity.headset.ota;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selritec.azero.azeromobile.common.log.DebugLog;
import com.selritec.azero.azeromobile.system.TaAudioManager;
import com.selritec.azero.azeromobile.ui.activity.headset.IHeadSetOtaDialogBackListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * The headset's OTA exchange over a byte link that the subclass opens. Every frame is
 * [command, length low, length high, payload]; the headset answers command c with c | 0x80:
 * VERSION (reply: version text), START (payload: image size, 4 bytes little-endian), DATA (payload:
 * a piece of the image), END (payload: the image's MD5; reply: 0 = accepted). After each write the
 * next piece goes out when the subclass calls otaNextDelayed, or else on the headset's reply.
 * Replies and sends run on the main thread.
 */
public abstract class AbsOtaManager {
    private static final String TAG = "AbsOtaManager";
    protected static final byte CMD_VERSION = 0x01;
    protected static final byte CMD_START = 0x02;
    protected static final byte CMD_DATA = 0x03;
    protected static final byte CMD_END = 0x04;
    private static final int REPLY = 0x80;
    /**
     * One command byte plus a two-byte payload length.
     */
    private static final int HEADER = 3;
    /**
     * Three DATA writes failing in a row abort the update; onWritten sets the count back to zero.
     */
    private static final int MAX_SEND_FAIL = 3;

    /**
     * Once exit() sets this, otaNext sends nothing more.
     */
    protected volatile boolean mExit;
    protected BluetoothDevice mDevice;
    protected int mMtu;
    protected int sendMsgFailCount;

    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the bytes of a frame that is not yet complete, kept between onReceive calls.
     */
    private final ByteArrayOutputStream mReceived = new ByteArrayOutputStream();
    private IHeadSetOtaDialogBackListener mBackListener;
    private String mOtaFilePath;
    private byte[] mImage;
    private int mOffset;
    private boolean mOtaRunning;
    private boolean mEndSent;
    /**
     * True while a timed next send is pending, so a reply that arrives meanwhile does not send an
     * extra piece.
     */
    private boolean mNextScheduled;

    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before otaNext so that replies arriving from now on can drive the next
            // pieces again.
            mNextScheduled = false;
            otaNext();
        }
    };

    public AbsOtaManager(Context context) {
        // Only the application context is kept, so the manager holds no Activity.
        mAppContext = context.getApplicationContext();
    }

    public void onCreate() {
        initConfig();
    }

    public void initConfig() {
    }

    /** The OTA target is the headset TaAudioManager is linked to. */
    public void connectToDevice() {
        // Null until TaAudioManager's search has found a headset; in that case the attempt fails
        // through onVersionGetFail.
        mDevice = TaAudioManager.INSTANCE.getDevice();
        if (mDevice == null) {
            onVersionGetFail("no headset");
            return;
        }
        connect();
    }

    public void setOtaFilePath(String file) {
        mOtaFilePath = file;
    }

    public void setBackListener(IHeadSetOtaDialogBackListener listener) {
        mBackListener = listener;
    }

    /** Reads the image and announces it to the headset; the pieces follow. */
    protected void startOTA() {
        // Posted so that the file read and the reset of state happen on the main thread, in order
        // with the reply handling.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new FileInputStream(new File(mOtaFilePath))) {
                    ByteArrayOutputStream image = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int count;
                    // read returns -1 at the end of the file, which ends the loop.
                    while ((count = in.read(buffer)) > 0) {
                        image.write(buffer, 0, count);
                    }
                    mImage = image.toByteArray();
                } catch (IOException | RuntimeException e) {
                    onOtaMessage("read " + mOtaFilePath + " failed: " + e);
                    onOtaResult(false);
                    return;
                }
                mOffset = 0;
                sendMsgFailCount = 0;
                mEndSent = false;
                mOtaRunning = true;
                int size = mImage.length;
                // The size goes low byte first: 70000 (0x00011170) is sent as 0x70, 0x11, 0x01,
                // 0x00.
                send(CMD_START, new byte[]{(byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)});
            }
        });
    }

    /** Sends the next piece of the image, or the END frame once all are out. */
    private void otaNext() {
        // Stops when no update is running, when END is already out, or after exit().
        if (!mOtaRunning || mEndSent || mExit) {
            return;
        }
        // The piece is the MTU (type 0 for BLE, 1 otherwise) less the header, cut to what is left.
        // With MTU 243, an image of 1000 and offset 960, this gives min(240, 40) = 40; the next
        // call gives 0 and sends END.
        int piece = Math.min(getMtu(isBle() ? 0 : 1) - HEADER, mImage.length - mOffset);
        if (piece <= 0) {
            mEndSent = true;
            // A failed END write ends the update at once, with no retry.
            if (!send(CMD_END, md5(mImage))) {
                finishOta(false);
            }
            return;
        }
        if (send(CMD_DATA, Arrays.copyOfRange(mImage, mOffset, mOffset + piece))) {
            mOffset += piece;
            // Integer percent: an offset of 480 in a 1000-byte image reports 48.
            onProgress(mOffset * 100 / mImage.length);
        } else if (++sendMsgFailCount >= MAX_SEND_FAIL) {
            finishOta(false);
        } else {
            // mOffset has not moved, so the same piece is tried again after 100 ms.
            otaNextDelayed(100L);
        }
    }

    protected void otaNextDelayed(long delayMillis) {
        mNextScheduled = true;
        // Removing first leaves at most one pending next send; a second call replaces the earlier
        // delay.
        mHandler.removeCallbacks(mNextRunnable);
        mHandler.postDelayed(mNextRunnable, delayMillis);
    }

    private boolean send(byte cmd, byte[] payload) {
        byte[] frame = new byte[HEADER + payload.length];
        frame[0] = cmd;
        // The length goes low byte first, as onReceive reads it: 300 is sent as 0x2C, 0x01.
        frame[1] = (byte) payload.length;
        frame[2] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, HEADER, payload.length);
        return sendData(frame);
    }

    private void finishOta(boolean success) {
        // With mOtaRunning false, any later otaNext returns at once, and dropping the image lets
        // its memory go.
        mOtaRunning = false;
        mImage = null;
        mHandler.removeCallbacks(mNextRunnable);
        onOtaResult(success);
    }

    private static byte[] md5(byte[] data) {
        try {
            // Java platforms must provide MD5, so the IllegalStateException is not expected in
            // practice.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void onConnectionStateChanged(final boolean connected) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DebugLog.d(TAG, "onConnectionStateChanged " + connected);
                // Every connect asks for the version again, and losing the link during an update
                // fails it.
                if (connected) {
                    send(CMD_VERSION, new byte[0]);
                } else if (mOtaRunning) {
                    finishOta(false);
                }
            }
        });
    }

    /** Collects the link's bytes and handles each whole reply frame. */
    public void onReceive(final byte[] data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mReceived.write(data, 0, data.length);
                byte[] buf = mReceived.toByteArray();
                int pos = 0;
                // For example, 0x81 0x03 0x00 'a' 'b' 'c' 0x83 0x00 handles the VERSION reply
                // "abc" and keeps the two-byte partial header.
                while (buf.length - pos >= HEADER) {
                    int len = (buf[pos + 1] & 0xFF) | (buf[pos + 2] & 0xFF) << 8;
                    if (buf.length - pos < HEADER + len) {
                        break;
                    }
                    onReply(buf[pos] & 0xFF, Arrays.copyOfRange(buf, pos + HEADER, pos + HEADER + len));
                    pos += HEADER + len;
                }
                // Only the tail that has not been parsed is kept for the next call.
                mReceived.reset();
                mReceived.write(buf, pos, buf.length - pos);
            }
        });
    }

    private void onReply(int cmd, byte[] payload) {
        switch (cmd) {
            // Reply codes are the command with its high bit set, 0x81 to 0x84.
            case REPLY | CMD_VERSION:
                onVersionGet(new String(payload));
                break;
            case REPLY | CMD_START:
            case REPLY | CMD_DATA:
                // While a timer is pending the reply is ignored, and the timer sends the next
                // piece.
                if (!mNextScheduled) {
                    otaNext();
                }
                break;
            case REPLY | CMD_END:
                if (mOtaRunning) {
                    // Success needs a first payload byte of 0, so an empty payload counts as
                    // failure. A late END reply after exitOta is dropped.
                    finishOta(payload.length > 0 && payload[0] == 0);
                }
                break;
        }
    }

    protected void onConnecting() {
        DebugLog.d(TAG, "connecting to " + mDevice);
    }

    protected void onWritten() {
        sendMsgFailCount = 0;
    }

    protected void updateInfo(int resId) {
        onOtaMessage(mAppContext.getString(resId));
    }

    /**
     * Leaving is refused while an update runs.
     */
    public boolean canExit() {
        return !mOtaRunning;
    }

    /** Stops a running update; the link is closed. */
    public void exitOta() {
        // Unlike finishOta, this reports no result and keeps the image.
        mOtaRunning = false;
        mHandler.removeCallbacks(mNextRunnable);
        disconnect();
    }

    public void exit() {
        // Set before exitOta, so any next send that still fires returns without sending.
        mExit = true;
        exitOta();
    }

    public void onDestroy() {
        // Drops every posted runnable, including pending replies and a queued startOTA.
        mHandler.removeCallbacksAndMessages(null);
    }

    protected abstract boolean isBle();

    protected abstract void connect();

    protected abstract void disconnect();

    protected abstract boolean sendData(byte[] data);

    protected abstract void onVersionGet(String version);

    protected abstract void onVersionGetFail(String msg);

    protected abstract void onProgress(int process);

    protected abstract void onOtaResult(boolean isSuccess);

    protected abstract void onOtaMessage(String msg);

    /**
     * Called with 0 for BLE and 1 otherwise, as otaNext calls it.
     */
    protected abstract int getMtu(int type);
}
