/*
 * Implements the engine's URL media player on SimpleExoPlayerImpl. prepare(url) loads a
 * progressive source, and play, pause and stop drive the player. PlayerEventListener turns player
 * state changes into engine media states and starts or stops a once-a-second position tick on the
 * main looper. The inner SpeakerHandler maps the engine's 0..100 volume onto one Android stream
 * and shares mShowSetVolume and the listener with the outer class.
 */
package com.solvavan.sdk.impl.MediaPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.solvavan.platforms.iface.MediaPlayer;
import com.solvavan.platforms.iface.Speaker;
import com.solvavan.sdk.AzeroManager;
import com.solvavan.sdk.event.AzeroEvent;
import com.solvavan.sdk.impl.PlaybackController.PlaybackViewControllerHandler;
import com.solvavan.sdk.util.log;

/**
 * A URL player for the engine (music, alerts, notifications) on ExoPlayer through
 * SimpleExoPlayerImpl. It reports its state and errors to the engine and, with its position once a
 * second while playing, to the OnMediaStateChangeListeners. Its Speaker sets the device volume.
 */
public class MediaPlayerHandler extends MediaPlayer {
    private final Context mContext;
    private final SimpleExoPlayerImpl mPlayer;
    private final SpeakerHandler mSpeaker;
    private final AzeroManager.AzeroOSListener mAzeroOSListener;
    /**
     * Runs the position tick on the main thread; release clears it.
     */
    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    /**
     * False by default, so volume changes happen without showing the system panel.
     */
    private boolean mShowSetVolume;

    public MediaPlayerHandler(Context context, String name, Speaker.Type speakerType,
                              AzeroManager.AzeroOSListener azeroOSListener,
                              PlaybackViewControllerHandler playbackController) {
        // Keeps the application context, so the player and AudioManager never hold on to an
        // activity.
        mContext = context.getApplicationContext();
        mName = name;
        mAzeroOSListener = azeroOSListener;
        mSpeaker = new SpeakerHandler(speakerType);
        // The player's events come back through PlayerEventListener, which reports to the engine.
        mPlayer = new SimpleExoPlayerImpl(mContext, speakerType, new PlayerEventListener());
    }

    public Speaker getSpeaker() {
        return mSpeaker;
    }

    /** Frees the underlying player once the engine is done with this one. */
    public void release() {
        // Pending ticks are dropped before the release, so none reads a released player.
        mProgressHandler.removeCallbacksAndMessages(null);
        mPlayer.release();
    }

    /** Whether a volume change shows the system volume panel. */
    public void showSetVolume(boolean show) {
        mShowSetVolume = show;
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public boolean prepare() {
        // Stream (no-URL) playback always fails here.
        log.e(String.format("(%s) stream playback is not supported", mName));
        return false;
    }

    @Override
    public boolean prepare(String url) {
        log.d(String.format("(%s) Handling prepare(%s)", mName, url));
        // Each URL is loaded as a progressive (single-file) source, with "azero" as the HTTP user
        // agent.
        mPlayer.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(mContext, "azero"))
                .createMediaSource(MediaItem.fromUri(Uri.parse(url))), true, true);
        return true;
    }

    @Override
    public boolean play() {
        mPlayer.play();
        return true;
    }

    @Override
    public boolean stop() {
        // Resets the player, then rewinds, so a later play starts from the beginning.
        mPlayer.resetPlayer();
        mPlayer.seekTo(0);
        return true;
    }

    @Override
    public boolean pause() {
        // Only clears playWhenReady; the listener then sees READY without playWhenReady and
        // reports STOPPED, not a paused state.
        mPlayer.setPlayWhenReady(false);
        return true;
    }

    @Override
    public boolean resume() {
        // Same as play: playback continues from the current position.
        mPlayer.play();
        return true;
    }

    @Override
    public boolean setPosition(long position) {
        mPlayer.seekTo(position);
        return true;
    }

    @Override
    public long getPosition() {
        return mPlayer.getCurrentPosition();
    }

    /**
     * Reports position and duration, then re-posts itself a second later, until a state change
     * removes it.
     */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            mediaPositionChanged(getPosition(), getDuration());
            mProgressHandler.postDelayed(this, 1000);
        }
    };

    /** Turns ExoPlayer's states into the engine's: ready and playing is PLAYING, ready but paused or ended is STOPPED. */
    public class PlayerEventListener implements Player.EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Stopping any running tick first means at most one tick chain runs, and only while
            // playing.
            mProgressHandler.removeCallbacks(mProgress);
            // STATE_IDLE matches none of these branches and reports nothing.
            if (playbackState == Player.STATE_BUFFERING) {
                mediaStateChanged(MediaState.BUFFERING);
            } else if (playbackState == Player.STATE_READY && playWhenReady) {
                mediaStateChanged(MediaState.PLAYING);
                mProgressHandler.post(mProgress);
            } else if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
                mediaStateChanged(MediaState.STOPPED);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // String.valueOf turns a null message into the text "null", so the engine always gets
            // a string.
            mediaError(MediaError.MEDIA_ERROR_UNKNOWN, String.valueOf(error.getMessage()));
        }
    }

    /** The device volume of the player's stream, as 0..100. */
    private class SpeakerHandler extends Speaker {
        private final AudioManager mAudioManager;
        private final int mStream;
        private boolean mIsMuted;

        SpeakerHandler(Speaker.Type type) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // Alert speakers control the alarm stream; every other type controls the music stream.
            mStream = type == Speaker.Type.AVS_ALERTS ? AudioManager.STREAM_ALARM : AudioManager.STREAM_MUSIC;
        }

        @Override
        public boolean setVolume(byte volume) {
            // The byte's signed range is clamped to 0..100 before scaling.
            int value = Math.max(0, Math.min(100, volume));
            int max = mAudioManager.getStreamMaxVolume(mStream);
            // Scales to the stream's steps and rounds: 50 with a maximum of 15 gives 7.5, which
            // becomes 8.
            mAudioManager.setStreamVolume(mStream, Math.round(value * max / 100f),
                    mShowSetVolume ? AudioManager.FLAG_SHOW_UI : 0);
            if (mAzeroOSListener != null) {
                // The event carries the clamped value, not the raw argument.
                mAzeroOSListener.onEvent(AzeroEvent.EVENT_VOLUME_CHANGE, String.valueOf(value));
            }
            return true;
        }

        @Override
        public boolean adjustVolume(byte delta) {
            // Adds to the current volume, then clamps through setVolume: 90 plus 20 gives 110,
            // which becomes 100.
            return setVolume((byte) (getVolume() + delta));
        }

        @Override
        public byte getVolume() {
            int max = mAudioManager.getStreamMaxVolume(mStream);
            // Converts back to 0..100: 8 of 15 steps gives 53.3, which becomes 53. A stream with
            // no steps reads as 0.
            return (byte) (max == 0 ? 0 : Math.round(mAudioManager.getStreamVolume(mStream) * 100f / max));
        }

        @Override
        public boolean setMute(boolean mute) {
            mIsMuted = mute;
            // Muting only sets the player's own gain to zero; the device stream volume is
            // untouched, so getVolume is unchanged.
            mPlayer.setVolume(mute ? 0f : 1f);
            return true;
        }

        @Override
        public boolean isMuted() {
            return mIsMuted;
        }
    }
}
