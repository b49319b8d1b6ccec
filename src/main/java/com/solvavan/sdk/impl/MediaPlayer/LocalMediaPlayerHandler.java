/*
 * Keeps named Android MediaPlayer instances in one map, and every read or write of that map runs
 * while holding the map's lock. Players are built from a raw resource id or a parsed URI string,
 * then started, stopped or released by name. The ringtone lives under the fixed key "RINGTONE" and
 * is stored unprepared; startRingtone prepares it, loops it at half volume and starts it. The
 * isRinging flag records whether that player was seen playing, and stopAll and stopRingtone use it
 * to decide whether stopping the ringtone is allowed.
 */
package com.solvavan.sdk.impl.MediaPlayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.solvavan.sdk.util.log;

import java.io.IOException;
import java.util.HashMap;

public class LocalMediaPlayerHandler {
    /**
     * Also the lock object, so callers holding it see a consistent set of players.
     */
    final HashMap<String, MediaPlayer> mediaPlayerHashMap = new HashMap<>();
    private Context mContext;
    private boolean isRinging;

    public LocalMediaPlayerHandler(Context context) {
        this.mContext = context;
        isRinging = false;
    }

    public void addMediaPlayer(String name, int resId) {
        synchronized (mediaPlayerHashMap) {
            // An existing name keeps its player and the new source is not loaded.
            // MediaPlayer.create returns null on failure, which get() treats as absent, so a later
            // call can try again.
            if (mediaPlayerHashMap.get(name) == null) {
                MediaPlayer mediaPlayer = MediaPlayer.create(mContext, resId);
                mediaPlayerHashMap.put(name, mediaPlayer);
            } else {
                log.e(name + " already exist.");
            }
        }
    }

    public void addMediaPlayer(String name, String path) {
        synchronized (mediaPlayerHashMap) {
            if (mediaPlayerHashMap.get(name) == null) {
                Uri uri = Uri.parse(path);
                MediaPlayer mediaPlayer = MediaPlayer.create(mContext, uri);
                mediaPlayerHashMap.put(name, mediaPlayer);
            } else {
                log.e(name + " already exist.");
            }
        }
    }

    /**
     * Unlike addMediaPlayer, this replaces any earlier ringtone and leaves the new player
     * unprepared.
     */
    public void addRingtonePlayer(int resId) {
        AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(resId);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        synchronized (mediaPlayerHashMap) {
            // put returns the displaced player, which is released so its native resources are
            // freed.
            MediaPlayer old = mediaPlayerHashMap.put("RINGTONE", mediaPlayer);
            if (old != null) old.release();
        }
    }

    public boolean findMediaPlayer(String name) {
        synchronized (mediaPlayerHashMap) {
            return mediaPlayerHashMap.get(name) != null;
        }
    }

    public void start(String name) {
        synchronized (mediaPlayerHashMap) {
            // Only an exact key match starts a player, and an unknown name does nothing; name must
            // not be null.
            for (String key : mediaPlayerHashMap.keySet()) {
                if (name.equals(key)) {
                    mediaPlayerHashMap.get(name).start();
                }
            }
        }
    }

    public void startRingtone() {
        // Stopping first moves the player to the stopped state, where prepare() below is valid
        // again.
        if (isRinging) {
            stopRingtone();
        }
        synchronized (mediaPlayerHashMap) {
            if (mediaPlayerHashMap.get("RINGTONE") != null) {
                try {
                    mediaPlayerHashMap.get("RINGTONE").prepare();
                    mediaPlayerHashMap.get("RINGTONE").setVolume(0.5f, 0.5f);
                    mediaPlayerHashMap.get("RINGTONE").setLooping(true);
                    mediaPlayerHashMap.get("RINGTONE").start();
                    // The flag is set only if the player reports that it is playing after start().
                    if (mediaPlayerHashMap.get("RINGTONE").isPlaying()) {
                        isRinging = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stopRingtone() {
        synchronized (mediaPlayerHashMap) {
            // Does nothing unless the ringtone was marked as playing.
            if (isRinging) {
                if (mediaPlayerHashMap.get("RINGTONE") != null) {
                    mediaPlayerHashMap.get("RINGTONE").stop();
                    if (!mediaPlayerHashMap.get("RINGTONE").isPlaying()) {
                        isRinging = false;
                    }
                }
            }
        }
    }

    public void stopAll() {
        synchronized (mediaPlayerHashMap) {
            for (String key : mediaPlayerHashMap.keySet()) {
                // The ringtone is prepared only when it starts, so it is stopped only while ringing.
                if (mediaPlayerHashMap.get(key) != null && (isRinging || !"RINGTONE".equals(key))) {
                    mediaPlayerHashMap.get(key).stop();
                }
            }
        }
    }

    public void release(String name) {
        synchronized (mediaPlayerHashMap) {
            if (mediaPlayerHashMap.get(name) != null) {
                mediaPlayerHashMap.get(name).release();
                // Removing the entry makes findMediaPlayer return false and lets the name be added
                // again.
                mediaPlayerHashMap.remove(name);
            }
        }
    }

    public void releaseAll() {
        synchronized (mediaPlayerHashMap) {
            for (String key : mediaPlayerHashMap.keySet()) {
                if (mediaPlayerHashMap.get(key) != null) {
                    mediaPlayerHashMap.get(key).release();
                }
            }
            // The map is cleared once after the loop, because removing entries while iterating the
            // key set would throw ConcurrentModificationException.
            mediaPlayerHashMap.clear();
            // The ringtone player is gone, so the flag is reset and the next startRingtone does
            // not try to stop it.
            isRinging = false;
        }
    }
}
