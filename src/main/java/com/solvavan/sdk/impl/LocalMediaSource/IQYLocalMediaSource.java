/*
 * Bridges the local media-source interface to an external video app: play, playControl, seek and
 * adjustSeek are refused until authorize(true) has been called, and otherwise pass the request to
 * a MediaStrategyDelegate bound to an IQiYiVideoSource. The playback state that getState reports
 * is never set by those commands. It is written only by a listener, registered with
 * QSRListenerManager in the constructor, which maps the app's page and play callbacks onto IDLE,
 * PLAYING or PAUSED. A nested Speaker reports the music-stream volume and keeps a local mute flag.
 */
package com.solvavan.sdk.impl.LocalMediaSource;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.solvavan.platforms.iface.LocalMediaSource;
import com.solvavan.platforms.iface.Speaker;
import com.solvavan.sdk.AzeroManager;
import com.solvavan.sdk.strategy.IQiYiVideoSource;
import com.solvavan.sdk.strategy.MediaStrategyDelegate;
import com.solvavan.sdk.thirdparty.iqiyi.qsrbase.QSRConst;
import com.solvavan.sdk.thirdparty.iqiyi.qsrbase.QSRItem;
import com.solvavan.sdk.thirdparty.iqiyi.qsrreceiver.IQSRListener;
import com.solvavan.sdk.thirdparty.iqiyi.qsrreceiver.QSRListenerManager;
import com.solvavan.sdk.util.AppUtil;
import com.solvavan.sdk.util.executors.AppExecutors;
import com.solvavan.sdk.util.log;

import java.util.List;

public class IQYLocalMediaSource extends LocalMediaSource {
    private AppExecutors mAppExecutors;
    private Context mContext;
    private MediaStrategyDelegate mediaStrategyDelegate;
    /**
     * Starts as IDLE and is written only by the AzeroQSRListener callbacks below, never by the
     * command methods.
     */
    private String state = "IDLE";
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this object, and that thread must have a looper.
     */
    private Handler mHandler;
    /**
     * Gates every command method: it stays false until authorize(true), and authorize(false)
     * closes the gate again.
     */
    private boolean m_authorized = false;

    public IQYLocalMediaSource(AppExecutors appExecutors, Context context, Source source) {
        super(source, new IQYSpeaker(context));
        mAppExecutors = appExecutors;
        mContext = context;
        mediaStrategyDelegate = new MediaStrategyDelegate();
        mediaStrategyDelegate.setLocalSource(mContext, new IQiYiVideoSource(this));
        mHandler = new Handler();
        // The listener writes this instance's state and currentPage, so getState and
        // getCurrentPage only follow the external app after this registration.
        QSRListenerManager.addListener(new AzeroQSRListener());
    }

    private static final String sTag = "LocalMediaSource";

    // Internal class to encapsulate the speaker API.
    private static class IQYSpeaker extends Speaker {
        private final AudioManager audioManager;
        private float volumeMax;
        private boolean mIsMuted = false;
        private String mName = "IQYSpeaker Speaker";

        IQYSpeaker(Context context) {
            // Looks the service up through the application context; if the lookup returns null,
            // volumeMax is left at 0.
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null)
                volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        public boolean setVolume(byte volume) { // [0-100]
            // Only compares and logs: the stream volume is not changed here, and true is returned
            // whether or not the value differs.
            if (getVolume() == volume) {
                return true;
            }
            Log.d(sTag, String.format("(%s) Handling setVolume(%s)", mName, volume));
            return true;
        }

        @Override
        public boolean adjustVolume(byte delta) { // [-100,100]
            // The sum is narrowed to byte without clamping, so 40 + 30 gives 70, but 100 + 50 =
            // 150 wraps to -106 before setVolume sees it.
            final byte newVolume = (byte) (getVolume() + delta);
            return setVolume(newVolume);
        }

        @Override
        public byte getVolume() {
            // Muting is only this flag, so 0 is reported while the stream volume itself is
            // untouched.
            if (mIsMuted) {
                return 0;
            }
            // Scales the stream level to 0-100 and truncates: level 7 of max 15 gives 7 / 15 * 100
            // = 46.67, returned as 46.
            return (byte) ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / volumeMax) * 100);
        }

        @Override
        public boolean setMute(boolean mute) {
            // Logs only on a real transition, but the flag is stored either way, so repeating the
            // same value is harmless.
            if (mute && !mIsMuted) {
                Log.d(sTag, String.format("Handling mute (%s)", mName));
            } else if (!mute && mIsMuted) {
                Log.d(sTag, String.format("Handling unmute (%s)", mName));
            }
            mIsMuted = mute;
            return true;
        }

        @Override
        public boolean isMuted() {
            return mIsMuted;
        }
    }

    @Override
    public boolean authorize(boolean authorized) {
        log.i(String.format("Mock Local Source player %s", authorized ? "authorized" : "not authorized"));
        // The result echoes the requested value rather than reporting whether anything succeeded.
        m_authorized = authorized;
        return authorized;
    }

    @Override
    public boolean play(String payload) {
        // The music source is asked to pause before the authorization check, so a refused play
        // still pauses music.
        LocalMediaSource localMediaSource =
                AzeroManager.getInstance().getMusicMediaSource();
        if (null != localMediaSource) {
            localMediaSource.playControl(PlayControlType.PAUSE);
        }
        if (!m_authorized) {
            log.i("Cannot play local source, not authorized");
            return false;
        }
        log.i(String.format("playing local source with payload: %s", payload));
        // Posted to the main thread because it may show a Toast. play returns true before this
        // runs, so true does not mean the app was found or playback started.
        mAppExecutors.mainThread().execute(() -> {
            // The package is checked at each play, so installing or removing the app takes effect
            // on the next call.
            if (AppUtil.isInstallApp(mContext, "com.qiyi.video.speaker")) {
                mediaStrategyDelegate.playVideo(payload);
                // Take focus shortly after playback has been started
                mHandler.postDelayed(() -> setFocus(), 200);
            } else {
                Toast.makeText(mContext, "未发现爱奇艺", Toast.LENGTH_SHORT).show();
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
        // Every type except EXIT takes focus first. The delegate is then called directly on the
        // caller's thread, unlike seek and adjustSeek, which post to the main thread.
        if (!PlayControlType.EXIT.equals(type)) {
            setFocus();
        }
        mediaStrategyDelegate.playControl(type);
        return true;
    }

    @Override
    public boolean seek(long milliseconds) {
        if (!m_authorized) {
            log.i("Cannot seek on local source, not authorized");
            return false;
        }
        log.i(String.format("seeking local source with offset: %s", milliseconds));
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
        // Built anew on each call. Only playbackState.state varies, copied from the state field,
        // and every other field holds a fixed value.
        LocalMediaSourceState sourceState = new LocalMediaSourceState();
        sourceState.playbackState = new PlaybackState();
        sourceState.playbackState.state = state;
        sourceState.playbackState.supportedOperations = new SupportedPlaybackOperation[]{SupportedPlaybackOperation.PLAY, SupportedPlaybackOperation.PAUSE, SupportedPlaybackOperation.STOP};
        sourceState.playbackState.trackOffset = 0;
        sourceState.playbackState.shuffleEnabled = false;
        sourceState.playbackState.repeatEnabled = false;
        sourceState.playbackState.favorites = Favorites.NOT_RATED;
        sourceState.playbackState.type = "IQiYi ExternalMediaPlayerMusicItem";
        sourceState.playbackState.playbackSource = "爱奇艺";
        sourceState.playbackState.playbackSourceId = "mock playbackSourceId";
        sourceState.playbackState.trackName = "mock trackName";
        sourceState.playbackState.trackId = "";
        sourceState.playbackState.trackNumber = "mock trackNumber";
        sourceState.playbackState.artistName = "mock artistName";
        sourceState.playbackState.artistId = "";
        sourceState.playbackState.albumName = "mock albumName";
        sourceState.playbackState.albumId = "";
        sourceState.playbackState.mediaProvider = "local IQiYi player";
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
        log.i("IQiYi LocalMediaSource GETSTATE called");
        return sourceState;
    }
    /**
     * Stays 0 until the first page event with state PAGE_STATE_STATE_ENTER arrives.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Written only by onPageState when a page is entered; exit events leave it unchanged.
     */
    private int currentPage;

    /**
     * Receives callbacks from QSRListenerManager and is the only writer of the enclosing
     * instance's state and currentPage fields.
     */
    private class AzeroQSRListener implements IQSRListener {
        @Override
        public void onDataUpdate(List<QSRItem> list) {
            // Each item is only logged; nothing from the list is stored.
            for (QSRItem item : list) {
                log.d("onDataUpdate: " + item.toString());
            }
        }

        @Override
        public void onClearData() {
            log.d("clear iqiyi data");
        }

        @Override
        public void onPageState(int page, int state) {
            log.d("onPageState, page= " + page + " state: " + state);
            // Entering a page records it. Leaving resets playback only when the page is the player.
            // Any other pair changes nothing.
            if (state == QSRConst.PAGE_STATE_STATE_ENTER) {
                currentPage = page;
            } else if (state == QSRConst.PAGE_STATE_STATE_EXIT && page == QSRConst.PAGE_STATE_PLAYER) {
                // Qualified with the outer class because the parameter named state shadows the
                // field.
                IQYLocalMediaSource.this.state = "IDLE";
            }
        }

        @Override
        public void onPlayStateChanged(int state) {
            log.d("onPlayStateChanged, state= " + state);
            // Any other code leaves the previous state in place.
            switch (state) {
                // ONPREPARE already counts as PLAYING, so getState reports PLAYING while the app
                // is still preparing.
                case QSRConst.PLAY_STATE_ONPREPARE:
                case QSRConst.PLAY_STATE_PLAYING:
                    IQYLocalMediaSource.this.state = "PLAYING";
                    break;
                case QSRConst.PLAY_STATE_PAUSE:
                case QSRConst.PLAY_STATE_USERPAUSE:
                    IQYLocalMediaSource.this.state = "PAUSED";
                    break;
                // Errors and completion both return to IDLE, the same value that leaving the
                // player page produces.
                case QSRConst.PLAY_STATE_ERROR:
                case QSRConst.PLAY_STATE_ONCOMPLETE:
                    IQYLocalMediaSource.this.state = "IDLE";
                    break;
            }
        }
    }
}
