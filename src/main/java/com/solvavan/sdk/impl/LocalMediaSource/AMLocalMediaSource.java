package com.solvavan.sdk.impl.LocalMediaSource;

import android.content.Context;
import android.media.AudioManager;

import com.solvavan.platforms.iface.LocalMediaSource;
import com.solvavan.platforms.iface.Speaker;
import com.solvavan.sdk.AzeroManager;
import com.solvavan.sdk.strategy.MediaStrategyDelegate;
import com.solvavan.sdk.strategy.MiguVideoSource;
import com.solvavan.sdk.util.executors.AppExecutors;
import com.solvavan.sdk.util.log;

/**
 * Local media source player that plays video through a {@link MediaStrategyDelegate}.
 *
 * The player only handles play, control and seek requests while it is authorized.
 */
public class AMLocalMediaSource extends LocalMediaSource {

    /**
     * Starts false, so play, control, seek and adjustSeek are all refused until authorize(true) is
     * called.
     */
    private boolean mAuthorized = false;
    private final AppExecutors mAppExecutors;
    private MediaStrategyDelegate mediaStrategyDelegate;

    // 构造方法，如果有参，之后自己实例的时候必须初始化相应的参数才能调用
    public AMLocalMediaSource(AppExecutors appExecutors, Context context, Source type) {
        /*
         * (1) make a call to the LocalMediaSource parent constructor, which takes a source type,
         * as well as an object of the {@link Speaker} type.
         * (2) create our internal Local Source player's speaker, this is so that local source volume
         * can be different than the AVS speaker volume.
         */
        super(type, new AMSpeaker(context));

        mAppExecutors = appExecutors;
        // Each instance gets its own delegate bound to a MiguVideoSource. All playback work goes
        // through it.
        mediaStrategyDelegate = new MediaStrategyDelegate();
        mediaStrategyDelegate.setLocalSource(context, new MiguVideoSource());
    }

    /**
     * Authorize Local Source to be able to play (or not).
     *
     * @param authorized     - tells if the ability to access this local source is allowed
     * @return the given authorization flag
     */
    @Override
    public boolean authorize(boolean authorized){

        log.i(String.format("Mock Local Source player %s",
                (authorized ? "authorized" : "not authorized")));

        mAuthorized = authorized;
        return authorized;
    }

    /**
     * Pauses the music source, then, if authorized, takes focus and plays the given payload.
     *
     * @param payload The payload that was sent by the cloud in a play directive.
     * @return bool - object that indicates if Play was successful or not
     */
    @Override
    public boolean play(String payload){

        // 音乐要停止
        LocalMediaSource musicMediaSource= AzeroManager.getInstance().getMusicMediaSource();
        // The music source is paused before the authorization check, so it stays paused even when
        // this play request is refused.
        if(musicMediaSource!=null){
            musicMediaSource.playControl(PlayControlType.PAUSE);
        }

        if (mAuthorized) {
            log.i(String.format("playing local source with payload: %s",
                    payload));

            // Focus is taken on the calling thread before the video request is queued.
            setFocus();

            // The delegate is always driven on the main thread. The true returned below only means
            // the request was queued, not that playback started.
            mAppExecutors.mainThread().execute(() -> {
                mediaStrategyDelegate.playVideo(payload);
            });

            return true;
        }

        log.i("Cannot play local source, not authorized");
        return false;
    }

    /**
     * Executes the given playback operation on the local source.
     *
     * @param type - PlayControlType object with the play operation to be executed
     * @return bool - object that indicates if the operation was accepted or not
     */
    @Override
    public boolean playControl(PlayControlType type){
        if (mAuthorized) {
            log.i(String.format("play control local source type: %s",
                    type.toString()));
            setFocus();
            mAppExecutors.mainThread().execute(() ->{
                mediaStrategyDelegate.playControl(type);
            });
            return true;
        } else {
            log.i("Cannot play control on local source, not authorized");
            return false;
        }
    }

    /**
     * Seeks to a particular time, specified in the payload.
     *
     * @param offset - the time in milliseconds to seek to
     * @return bool - object that indicates if the seek was accepted or not
     */
    @Override
    public boolean seek(long offset){
        // Unlike play and playControl, seeking does not call setFocus.
        if (mAuthorized) {
            log.i(String.format("seeking local source with offset: %s",
                    offset));
            mAppExecutors.mainThread().execute(() ->{
                mediaStrategyDelegate.seek(offset);
            });
            return true;
        }
        log.i("Cannot seek on local source, not authorized");
        return false;
    }

    /**
     * Adjusts the current time of the player by a given offset.
     *
     * @param deltaOffsetMillis - the time in milliseconds to adjust the
     *                            current time by
     * @return bool - boolean value that indicates if this skip was accepted or not
     */
    @Override
    public boolean adjustSeek(long deltaOffsetMillis){
        if (mAuthorized) {
            log.i(String.format("adjusting seek local source with delta " +
                            "offset: %s",
                    deltaOffsetMillis));
            mAppExecutors.mainThread().execute(() ->{
                mediaStrategyDelegate.adjustSeek(deltaOffsetMillis);
            });
            return true;
        }
        log.i("Cannot adjust seek on local source, not authorized");
        return false;
    }

    /**
     * Returns the state of the Local Source, filled with mock metadata.
     *
     * @return LocalMediaSourceState object with the playback and session state
     */
    @Override
    public LocalMediaSourceState getState(){
        /*
         * (1) Create the two objects that make up mock Local Source player's state:
         * PlaybackState and SessionState.
         * (2) Add supported playback operations: PLAY, PAUSE and STOP.
         * (3) Fill out the metadata for player's currently playing item, which is just mocked.
         */

        // (1)
        LocalMediaSourceState state = new LocalMediaSourceState();
        state.playbackState = new PlaybackState();
        state.sessionState = new SessionState();

        // (2)
        state.playbackState.state = "IDLE";
        // The state is fixed: it always reports IDLE at offset 0 with placeholder metadata,
        // whatever the delegate is actually playing.
        state.playbackState.supportedOperations = new SupportedPlaybackOperation[] {
                SupportedPlaybackOperation.PLAY, SupportedPlaybackOperation.PAUSE, SupportedPlaybackOperation.STOP
        };

        state.playbackState.trackOffset = 0;
        state.playbackState.shuffleEnabled = false;
        state.playbackState.repeatEnabled = false;
        state.playbackState.favorites = Favorites.NOT_RATED;

        // (3)
        state.playbackState.type = "AM ExternalMediaPlayerMusicItem";
        state.playbackState.playbackSource = ("咪咕视频");
        state.playbackState.playbackSourceId = "mock playbackSourceId";
        state.playbackState.trackName = "mock trackName";
        state.playbackState.trackId = "";
        state.playbackState.trackNumber = "mock trackNumber";
        state.playbackState.artistName = "mock artistName";
        state.playbackState.artistId = "";
        state.playbackState.albumName = "mock albumName";
        state.playbackState.albumId = "";
        state.playbackState.mediaProvider = "local AM player";
        state.playbackState.mediaType = MediaType.TRACK;
        // The duration is reported as 60000 ms, a constant one minute.
        state.playbackState.duration = 60000;

        state.sessionState.endpointId = "localId";
        state.sessionState.loggedIn = false;
        state.sessionState.userName = "";
        state.sessionState.isGuest = false;
        state.sessionState.launched = false;
        state.sessionState.active = false;
        state.sessionState.accessToken = "";
        state.sessionState.tokenRefreshInterval = 0;
        state.sessionState.playerCookie = "mock playerCookie";
        state.sessionState.spiVersion = "1.0";
        return state;
    }

    /**
     * This is a private class which is created so that the mock Local Source player's volume can
     * be controlled seperately from AVS (Alexa) speaker volume. It drives the system music
     * stream volume.
     */
    private static class AMSpeaker extends Speaker {

        private boolean mIsMuted = false;
        private String mName = "AM Speaker";
        private AudioManager audioManager;
        /**
         * This stays 0 if no AudioManager was obtained. Volume math below divides by it.
         */
        private float volumeMax = 0f;

        AMSpeaker(Context context){
// 获取系统服务
            audioManager =(AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
// 获取系统最大音量
            if(audioManager!=null){
                /* 音量类型：STREAM_ALARM、STREAM_MUSIC、STREAM_RING、STREAM_SYSTEM
                * 是四种不同类型的音频流，每一种都可以（最大值）以不同的音量来播放。
                * STREAM_ALARM: 警报
                * STREAM_MUSIC: 音乐回放即媒体音量
                * STREAM_RING: 窗口音
                * STREAM_SYSTEM: 系统
                * STREAM_VOICE_CALL: 通话
                * STREAM_DTMF: 双音多频,不是什么旋律，只是一些电话上用的“滴滴”声
                * STREAM_NOTIFICATION: 通知
                * */ volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
        }

        /**
         * Sets the music stream volume to the given percentage of its maximum.
         * When muted, the stream volume is set to 0.
         *
         * @param volume    of the Speaker, as a percentage.
         * @return bool to indicate whether the change was successful or not
         */
        @Override
        public boolean setVolume(byte volume){

            // While muted, getVolume reports 0, so setVolume(0) returns here without touching the
            // stream.
            if(getVolume()==volume){// 音量未变化，直接返回true
                return true;
            }
            log.d(String.format("(%s) Handling setVolume(%s)",
                    mName,
                    volume));

            // When muted, the stream is driven to 0 whatever volume was requested. Example:
            // volumeMax 15 and volume 50 give 0.5 × 15 = 7.5, which is truncated to stream level
            // 7.
            float sourceVolumePercentage = (float) ((mIsMuted ? 0 : volume) / 100.0);
            float targetVolume = volumeMax * sourceVolumePercentage;
            // Flags 0 means no system volume UI or sound accompanies the change.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) targetVolume,0);
            return true;
        }

        /**
         * Adjusts the volume by the given delta.
         *
         * @param delta to adjust the volume by
         * @return bool to indicate whether the change was successful or not
         */
        @Override
        public boolean adjustVolume(byte delta){

            // Adjust represents set to the desired volume + what is currently set at
            byte newVolume =(byte)( getVolume() + delta);
            // The new target is the current percentage plus delta, for example 46 + 10 = 56.
            // Because of rounding, the stream level may not move for small deltas.
            return setVolume(newVolume);
        }

        /**
         * Get the value of the {@code Speaker} Volume as a percentage of the music stream's
         * maximum volume.
         *
         * @return byte value of the Volume
         */
        @Override
        public byte getVolume(){
            // Edge Case, Muted. Essentially mutes this Speaker's volume.
            if (mIsMuted){
                return 0;
            }
            // The stream level is converted back to a truncated percentage. Example: level 7 of 15
            // gives 46, not the 50 that was set, so a set followed by a get can differ by a few
            // points.
            return (byte)((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / volumeMax )*100) ;
        }

        /**
         * Sets this speaker to mute/unmuted.
         *
         * @param mute      tells whether to mute or unmute the volume
         * @return bool to indicate whether the change was successful or not
         */
        @Override
        public boolean setMute(boolean mute){
            // A real change mutes or unmutes the music stream at once; getVolume reports 0 while
            // muted.
            if (mute && !mIsMuted) {
                log.d(String.format("Handling mute (%s)", mName));
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            } else if (!mute && mIsMuted) {
                log.d(String.format("Handling unmute (%s)", mName));
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
            mIsMuted = mute;
            return true;
        }

        /**
         * Returns the mute state of this speaker.
         *
         * @return bool to indicate if the Speaker is muted or unmuted
         */
        @Override
        public boolean isMuted(){
            return mIsMuted;
        }
    }
}
