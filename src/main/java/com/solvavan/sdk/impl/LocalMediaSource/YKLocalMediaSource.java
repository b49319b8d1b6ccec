/*
 * Bridges the local media-source interface to an external video app through a
 * MediaStrategyDelegate bound to a YoukuVideoSource, and refuses play, playControl, seek and
 * adjustSeek until authorize(true) is called. No callbacks from the app are consumed. The state
 * that getState reports is inferred from the commands themselves, set in play and playControl
 * before their work is queued on the main thread. A second field, curState, lets a queued resume
 * see whether a pause arrived after it. A nested Speaker reports the music-stream volume and keeps
 * a local mute flag.
 */
package com.solvavan.sdk.impl.LocalMediaSource;

import android.content.Context;
import android.media.AudioManager;
import android.widget.Toast;

import com.solvavan.platforms.iface.LocalMediaSource;
import com.solvavan.platforms.iface.Speaker;
import com.solvavan.sdk.AzeroManager;
import com.solvavan.sdk.strategy.MediaStrategyDelegate;
import com.solvavan.sdk.strategy.YoukuVideoSource;
import com.solvavan.sdk.util.AppUtil;
import com.solvavan.sdk.util.executors.AppExecutors;
import com.solvavan.sdk.util.log;

public class YKLocalMediaSource extends LocalMediaSource {
    public YKLocalMediaSource(AppExecutors appExecutors, Context context, Source source) {
        super(source, new YKSpeaker(context));
        // These fields are declared further down, but their initializers (state and curState to
        // IDLE, m_authorized to false) run before this body, so the declaration order does not
        // matter.
        mAppExecutors = appExecutors;
        mContext = context;
        mediaStrategyDelegate = new MediaStrategyDelegate();
        mediaStrategyDelegate.setLocalSource(mContext, new YoukuVideoSource());
    }

    // Internal class to encapsulate the speaker API.
    private static class YKSpeaker extends Speaker {
        private final AudioManager audioManager;
        private float volumeMax;
        private boolean mIsMuted = false;
        private String mName = "YKSpeaker";

        YKSpeaker(Context context) {
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null)
                volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        public boolean setVolume(byte volume) { // [0-100]
            // Compares and logs only: the stream volume is not changed, and true is returned in
            // both cases.
            if (getVolume() == volume) {
                return true;
            }
            log.d(String.format("(%s) Handling setVolume(%s)", mName, volume));
            return true;
        }

        @Override
        public boolean adjustVolume(byte delta) { // [-100,100]
            // Narrowed to byte without clamping, so 100 + 50 = 150 arrives at setVolume as -106.
            final byte newVolume = (byte) (getVolume() + delta);
            return setVolume(newVolume);
        }

        @Override
        public byte getVolume() {
            if (mIsMuted) {
                return 0;
            }
            // Truncates the scaled level: level 10 of max 15 gives 10 / 15 * 100 = 66.67, returned
            // as 66. While muted, 0 is returned before this line is reached.
            return (byte) ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / volumeMax) * 100);
        }

        @Override
        public boolean setMute(boolean mute) {
            if (mute && !mIsMuted) {
                log.d(String.format("Handling mute (%s)", mName));
            } else if (!mute && mIsMuted) {
                log.d(String.format("Handling unmute (%s)", mName));
            }
            mIsMuted = mute;
            return true;
        }

        @Override
        public boolean isMuted() {
            return mIsMuted;
        }
    }

    /**
     * Reported by getState and written only by play and playControl, so it reflects the last
     * command, not what the app is actually doing.
     */
    private String state = "IDLE";
    private boolean m_authorized = false;
    private AppExecutors mAppExecutors;
    private Context mContext;
    private MediaStrategyDelegate mediaStrategyDelegate;
    /**
     * The last command's effect as seen by queued main-thread tasks: PLAYING, PAUSED, or OTHER for
     * any type besides PAUSE and RESUME.
     */
    private String curState = "IDLE";

    @Override
    public boolean authorize(boolean authorized) {
        log.i(String.format("Mock Local Source player %s", authorized ? "authorized" : "not authorized"));
        m_authorized = authorized;
        return authorized;
    }

    @Override
    public boolean play(String payload) {
        LocalMediaSource localMediaSource =
                AzeroManager.getInstance().getMusicMediaSource();
        if (null != localMediaSource) {
            // The music source is asked to exit before the authorization check, so a refused play
            // still sends it EXIT.
            localMediaSource.playControl(PlayControlType.EXIT);
        }

        if (!m_authorized) {
            log.i("Cannot play local source, not authorized");
            return false;
        }

        log.i(String.format("playing local source with payload: %s", payload));
        // Focus and PLAYING are set before the main-thread app check, so state stays PLAYING even
        // when the app is missing and only a Toast is shown.
        setFocus();
        state = "PLAYING";
        curState = state;
        mAppExecutors.mainThread().execute(() -> {
            if (AppUtil.isInstallApp(mContext, "com.youku.iot")) {
                mediaStrategyDelegate.playVideo(payload);
            } else {
                Toast.makeText(mContext, "未发现优酷视频", Toast.LENGTH_SHORT).show();
            }
        });
        return true;
    }

    @Override
    public boolean playControl(PlayControlType type) {
        if (!m_authorized) {
            log.i("Cannot play control on local source, not authorized");
            return false;
        }

        log.i(String.format("play control local source type: %s", type.toString()));
        setFocus();

        // PAUSE gives PAUSED, RESUME gives PLAYING and EXIT gives STOPPED. Any other type leaves
        // state as it was but still sets curState to OTHER.
        if (type == PlayControlType.PAUSE) {
            state = "PAUSED";
            curState = state;
        } else if (type == PlayControlType.RESUME) {
            state = "PLAYING";
            curState = state;
        } else {
            curState = "OTHER";
            if (type == PlayControlType.EXIT) {
                state = "STOPPED";
            }
        }

        mAppExecutors.mainThread().execute(() -> {
            // curState is read when the task runs, not when it was queued. If RESUME and then
            // PAUSE arrive in quick succession, the resume task sees PAUSED and is dropped, and
            // only the pause is forwarded. Every type other than RESUME is always forwarded.
            if (type == PlayControlType.RESUME && !curState.equals("PAUSED")) {
                mediaStrategyDelegate.playControl(type);
            } else if (type != PlayControlType.RESUME) {
                mediaStrategyDelegate.playControl(type);
            }
        });
        return true;
    }

    @Override
    public boolean seek(long milliseconds) {
        if (!m_authorized) {
            log.i("Cannot seek on local source, not authorized");
            return false;
        }

        log.i(String.format("seeking local source with offset: %s", milliseconds));
        // Unlike play and playControl, seeking leaves state and curState untouched.
        mAppExecutors.mainThread().execute(() -> {
            mediaStrategyDelegate.seek(milliseconds);
        });
        return true;
    }

    @Override
    public boolean adjustSeek(long milliseconds) {
        if (!m_authorized) {
            log.i("Cannot adjust seek on local source, not authorized");
            return false;
        }

        log.i(String.format("adjusting seek local source with delta offset: %s", milliseconds));
        mAppExecutors.mainThread().execute(() -> {
            mediaStrategyDelegate.adjustSeek(milliseconds);
        });
        return true;
    }

    @Override
    public LocalMediaSourceState getState() {
        // Only playbackState.state varies between calls: IDLE until the first play, then PLAYING,
        // PAUSED or STOPPED. Every other field is fixed, with duration always 60000.
        LocalMediaSourceState sourceState = new LocalMediaSourceState();
        sourceState.playbackState = new PlaybackState();
        sourceState.playbackState.state = state;
        sourceState.playbackState.supportedOperations = new SupportedPlaybackOperation[]{SupportedPlaybackOperation.PLAY, SupportedPlaybackOperation.PAUSE, SupportedPlaybackOperation.STOP};
        sourceState.playbackState.trackOffset = 0;
        sourceState.playbackState.shuffleEnabled = false;
        sourceState.playbackState.repeatEnabled = false;
        sourceState.playbackState.favorites = Favorites.NOT_RATED;
        sourceState.playbackState.type = "youku ExternalMediaPlayerMusicItem";
        sourceState.playbackState.playbackSource = "优酷视频";
        sourceState.playbackState.playbackSourceId = "mock playbackSourceId";
        sourceState.playbackState.trackName = "mock trackName";
        sourceState.playbackState.trackId = "";
        sourceState.playbackState.trackNumber = "mock trackNumber";
        sourceState.playbackState.artistName = "mock artistName";
        sourceState.playbackState.artistId = "";
        sourceState.playbackState.albumName = "mock albumName";
        sourceState.playbackState.albumId = "";
        sourceState.playbackState.mediaProvider = "local YOUKU player";
        sourceState.playbackState.mediaType = MediaType.TRACK;
        sourceState.playbackState.duration = 60000;

        sourceState.sessionState = new SessionState();
        sourceState.sessionState.endpointId = "localId";
        sourceState.sessionState.loggedIn = false;
        sourceState.sessionState.userName = "";
        sourceState.sessionState.isGuest = false;
        sourceState.sessionState.launched = false;
        sourceState.sessionState.active = false;
        sourceState.sessionState.accessToken = "";
        sourceState.sessionState.tokenRefreshInterval = 0;
        sourceState.sessionState.playerCookie = "mock playerCookie";
        sourceState.sessionState.spiVersion = "1.0";
        log.i("YOUKU LocalMediaSource GETSTATE called");
        return sourceState;
    }

}
