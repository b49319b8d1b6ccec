/*
 * Watches the system volume-changed broadcast and, for the music stream only, writes the speaker's
 * current volume back through localVolumeSet once changes settle. The outer class owns
 * registration: registerReceiver builds a fresh inner receiver bound to the media player handler
 * and registers it on the context at most once, and unregisterReceiver undoes that. The inner
 * receiver debounces: each matching broadcast re-reads the volume and restarts a 500 ms timer, and
 * only the timer's finish performs the set.
 */
package com.solvavan.sdk.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.CountDownTimer;

import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler;
import com.solvavan.sdk.util.log;

public class VolumeChangeObserver {

    // 音量变化action
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    // 音量类型
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    // 音量变化广播接收者
    private VolumeBroadcastReceiver mVolumeBroadcastReceiver;

    /**
     * Prevents double registration and unregistering a receiver that was never registered; set
     * only after registerReceiver registers and cleared only after unregisterReceiver succeeds.
     */
    private boolean mRegistered = false;

    private Context mContext;

    /**
     * Handed to each new receiver; its speaker is both where the volume is read and where it is
     * written back.
     */
    private MediaPlayerHandler mMediaPlayerHandler;

    public VolumeChangeObserver(Context context, MediaPlayerHandler mediaPlayerHandler) {
        this.mContext = context;
        this.mMediaPlayerHandler = mediaPlayerHandler;
    }

    /**
     * 注册音量广播接收者
     */
    public void registerReceiver() {
        // Each registration after an unregister creates a new receiver, so its timer and its
        // default volume of 50 start fresh.
        if (!mRegistered) {
            // 初始化广播接收者对象和意图过滤器
            mVolumeBroadcastReceiver = new VolumeBroadcastReceiver(mMediaPlayerHandler);
            IntentFilter intentFilter = new IntentFilter();
            // 添加音量变化的意图action
            intentFilter.addAction(VOLUME_CHANGED_ACTION);
            // 注册广播接收
            mContext.registerReceiver(mVolumeBroadcastReceiver, intentFilter);
            mRegistered = true;
        }
    }

    /**
     * 反注册音量广播接收者
     */
    public void unregisterReceiver() {
        // 防止接收者没有注册
        if (mRegistered) {
            // The flag is cleared only if unregistering does not throw; an exception is printed
            // and swallowed, so callers never see it.
            try {
                mContext.unregisterReceiver(mVolumeBroadcastReceiver);
                mRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 音量变化后延时500ms再同步本地音量
     */
    private static class VolumeBroadcastReceiver extends BroadcastReceiver {

        /**
         * Last volume read from the speaker; 50 only stands until the first music-stream
         * broadcast, and the timer cannot fire before one arrives.
         */
        private int volume = 50;

        /**
         * Mirrors whether setVolumeTimer is running, so start and cancel each act at most once per
         * run.
         */
        private boolean setVolumeTimerStart = false;
        /**
         * One-shot 500 ms timer: total length and tick interval are both 500, onTick does nothing,
         * and onFinish pushes the stored volume. Example: broadcasts at 0, 200 and 400 ms each
         * restart it, so the volume is set once, at 900 ms.
         */
        private CountDownTimer setVolumeTimer = new CountDownTimer(500, 500) {
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                log.d("set volume timer finish, volume = " + volume);
                setLocalVolume();
                setVolumeTimerStart = false;
            }
        };

        private MediaPlayerHandler mMediaPlayerHandler;

        public VolumeBroadcastReceiver(MediaPlayerHandler mediaPlayerHandler) {
            mMediaPlayerHandler = mediaPlayerHandler;
        }

        private void setLocalVolume() {
            if (mMediaPlayerHandler != null) {
                // Narrowed back to byte for the speaker API; the value was itself read from
                // getVolume.
                mMediaPlayerHandler.getSpeaker().localVolumeSet((byte) volume);
            }
        }

        private void startSetVolumeTimer() {
            if (!setVolumeTimerStart) {
                setVolumeTimer.start();
                setVolumeTimerStart = true;
            }
        }

        private void cancelSetVolumeTimer() {
            if (setVolumeTimerStart) {
                setVolumeTimer.cancel();
                setVolumeTimerStart = false;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // 判断广播是否是音量改变的广播
            if (VOLUME_CHANGED_ACTION.equals(action)) {
                // 获得音频流类型
                int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                // Other streams, and a broadcast without the stream extra (read as -1), are
                // ignored.
                if (streamType == AudioManager.STREAM_MUSIC) {
                    // 获得当前音量
                    volume = mMediaPlayerHandler.getSpeaker().getVolume();
                    log.d("receive volume changed, volume = " + volume);
                    // Cancelling before starting restarts the countdown from zero on every change,
                    // which is what makes the debounce.
                    cancelSetVolumeTimer();
                    startSetVolumeTimer();
                }
            }
        }
    }
}
