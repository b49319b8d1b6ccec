// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player the engine drives. For a stream (text-to-speech) the engine fills the player's buffer and
 * the player reads it through read(); the player reports its state and errors back through
 * mediaStateChanged and mediaError, which also reach every OnMediaStateChangeListener.
 */
public abstract class MediaPlayer extends PlatformInterface {
    public enum MediaState { STOPPED, PLAYING, BUFFERING }

    public enum MediaError { MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_INVALID_REQUEST, MEDIA_ERROR_SERVICE_UNAVAILABLE, MEDIA_ERROR_INTERNAL_SERVER_ERROR, MEDIA_ERROR_INTERNAL_DEVICE_ERROR }

    public interface OnMediaStateChangeListener {
        void onMediaStateChange(String name, MediaState state);

        void onPositionChange(String name, long position, long duration);

        void onMediaError(String name, String message, MediaError error);
    }

    protected String mName;
    protected final List<OnMediaStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private byte[] stream = new byte[0];
    private int streamPosition;

    public abstract boolean prepare();
    public abstract boolean prepare(String url);
    public abstract boolean play();
    public abstract boolean stop();
    public abstract boolean pause();
    public abstract boolean resume();
    public abstract boolean setPosition(long position);
    public abstract long getPosition();

    /** Engine side: the bytes the next read() calls hand out. */
    public synchronized void setStream(byte[] data) {
        stream = data;
        streamPosition = 0;
    }

    public int read(byte[] data) {
        return read(data, 0, data.length);
    }

    /** Reads the stream the engine supplied; -1 once it is used up. */
    public synchronized int read(byte[] data, int offset, int size) {
        if (isClosed()) {
            return -1;
        }
        int n = Math.min(size, stream.length - streamPosition);
        System.arraycopy(stream, streamPosition, data, offset, n);
        streamPosition += n;
        return n;
    }

    public synchronized boolean isClosed() {
        return streamPosition >= stream.length;
    }

    public void mediaStateChanged(MediaState state) {
        for (OnMediaStateChangeListener l : listeners) {
            l.onMediaStateChange(mName, state);
        }
        if (engine != null) {
            engine.onMediaStateChanged(this, state);
        }
    }

    /** The player's position while it plays, in milliseconds. */
    public void mediaPositionChanged(long position, long duration) {
        for (OnMediaStateChangeListener l : listeners) {
            l.onPositionChange(mName, position, duration);
        }
    }

    public void mediaError(MediaError error, String message) {
        for (OnMediaStateChangeListener l : listeners) {
            l.onMediaError(mName, message, error);
        }
    }

    public void addOnMediaStateChangeListener(OnMediaStateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnMediaStateChangeListener(OnMediaStateChangeListener listener) {
        listeners.remove(listener);
    }
}
