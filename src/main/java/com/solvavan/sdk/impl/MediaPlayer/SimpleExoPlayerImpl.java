/*
 * Wraps one ExoPlayer instance, built in the constructor, and turns most playback commands into
 * messages on an inner Handler. Prepare, play, setPlayWhenReady, seek, repeat mode and reset
 * therefore run later, on the thread that created the object, rather than on the caller's thread.
 * Each public command packs its arguments into a Message, and the handler passes them to the
 * matching private ...OnMainThread method that touches the player. Getters, volume and release act
 * on the player directly and at once, so they can see state from before still-queued commands have
 * run.
 */
package com.solvavan.sdk.impl.MediaPlayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvavan.platforms.iface.Speaker;
import com.solvavan.sdk.util.log;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/*
 * SimpleExoPlayer的实现类，创建播放器、准备播放、等操作
 */
public class SimpleExoPlayerImpl {
    /**
     * Message ids read by InnerHandler; an id with no matching case there, for example one sent
     * through sendMsgToInnerHandler, is dropped without effect.
     */
    private static final int MESSAGE_INITIALIZE_PLAYER = 1;
    private static final int MESSAGE_RESET_PLAYER = 2; // 重置播放器
    private static final int MESSAGE_PREPARE_PLAYER = 3; // 准备播放MediaSource
    private static final int MESSAGE_PLAYER_PLAY = 5;    // setPlayWhenReady(true) 播放
    private static final int MESSAGE_PLAYER_PAUSE = 6;
    private static final int MESSAGE_PLAYER_RESUME = 7;
    private static final int MESSAGE_PLAYER_STOP = 8;
    private static final int MESSAGE_PLAY_WHEN_READY = 9; // setPlayWhenReady播放
    private static final int MESSAGE_SEEK_TO = 10;        // seekto 搜索某个位置进行播放
    private static final int MESSAGE_REPEAT_MODE = 11;    // 设置播放器重复模式

    /**
     * Bundle key for the seek position, which is a long and so cannot travel in the int arg1/arg2
     * fields.
     */
    private static final String MESSAGE_KEY_POSITION = "position";

    private SimpleExoPlayer mPlayer;
    private Context mContext;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * running the constructor; that thread needs a Looper, and every queued command runs there in
     * the order sent.
     */
    private Handler mInnerHandler;
    private final Speaker.Type mSpeakerType;

    public SimpleExoPlayerImpl(Context context,
                               Speaker.Type speakerType,
                               MediaPlayerHandler.PlayerEventListener eventListener) {
        // Context and speaker type must be assigned before the player is built below, because the
        // builder uses the context and initialization checks the speaker type.
        this.mContext = context;
        this.mSpeakerType = speakerType;
        this.mInnerHandler = new InnerHandler();

        // The player is created synchronously here, not through the handler, so mPlayer is
        // non-null as soon as the constructor returns.
        initializePlayerOnMainTread(eventListener);
    }

    public void addPlayerEventListener(MediaPlayerHandler.PlayerEventListener eventListener) {
        if (mPlayer != null) {
            mPlayer.addListener(eventListener);
        } else {
            log.e("add PlayerEventListener error,because mPlayer is null");
        }
    }

    /**
     * 初始化播放器,在主线程执行,不能做耗时操作
     */
    public void initializePlayerOnMainTread(MediaPlayerHandler.PlayerEventListener eventListener) {
        // Runs directly on the calling thread, not through the handler; the constructor calls it
        // once, and each call replaces mPlayer with a new instance.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();

        mPlayer = new SimpleExoPlayer.Builder(mContext).setTrackSelector(trackSelector).build();

        mPlayer.addListener(eventListener);  //添加监听事件
        // Starts paused so that a later prepare only loads media; sound begins once play() or
        // setPlayWhenReady(true) has been handled.
        setPlayWhenReadyOnMainThread(false);
        // set audio stream alarm if necessary
        if (mSpeakerType == Speaker.Type.AVS_ALERTS) {
            // Alert speakers get the alarm usage; the false argument tells ExoPlayer not to manage
            // audio focus itself.
            mPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_ALARM).build(), false);
        }
    }

    /**
     * 重置播放器
     */
    public void resetPlayer() {
        // Queued: on the handler thread this turns repeat off and clears playWhenReady, leaving
        // the prepared media and position in place.
        sendMsgToInnerHandler(MESSAGE_RESET_PLAYER);
    }

    /** Frees the player's threads, codecs and audio; the owner calls it once it is done. */
    public void release() {
        // Pending commands are removed first so that none of them reaches the player after it has
        // been released.
        mInnerHandler.removeCallbacksAndMessages(null);
        mPlayer.release();
    }

    /**
     * 关闭重复模式并暂停播放
     */
    private void resetPlayerOnMainThread() {
        setRepeatModeOnMainThread(Player.REPEAT_MODE_OFF);
        setPlayWhenReadyOnMainThread(false);
    }

    public boolean isPlaying() {
        // True only while playback is wanted and the player is buffering or ready; IDLE and ENDED
        // count as not playing even with playWhenReady set, and a queued play() that has not run
        // yet still reads as false.
        return mPlayer != null &&
                mPlayer.getPlayWhenReady() &&
                (mPlayer.getPlaybackState() == Player.STATE_BUFFERING ||
                        mPlayer.getPlaybackState() == Player.STATE_READY);
    }

    public long getDuration(){
        // ExoPlayer reports C.TIME_UNSET while the length is unknown, for example before
        // preparation, and that case is mapped to 0 here.
        long duration = mPlayer.getDuration();
        return (duration == C.TIME_UNSET) ? 0 : duration;
    }

    /**
     * 准备播放,可以在主线程执行
     *
     * @param mediaSource        MediaSource
     * @param resetPosition      是否重置播放位置
     * @param resetTimeline      Whether the timeline, manifest and position should be reset.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetTimeline) {
        // Flags are encoded inverted: true becomes 0 and false becomes 1, so prepare(src, true,
        // false) sends arg1 = 0, arg2 = 1, which the handler decodes back to resetPosition true
        // and resetTimeline false; the MediaSource travels in obj.
        Message message = Message.obtain(mInnerHandler, MESSAGE_PREPARE_PLAYER);
        message.arg1 = resetPosition ? 0 : 1;
        message.arg2 = resetTimeline ? 0 : 1;
        message.obj = mediaSource;
        message.sendToTarget();
    }

    /**
     * 准备播放mediaSource,执行mPlayer.prepare()
     */
    private void prepareOnMainThread(MediaSource mediaSource, boolean resetPosition,
                                     boolean resetTimeline) {
        mPlayer.prepare(mediaSource, resetPosition, resetTimeline);
    }

    /**
     * 准备完毕后才能进行播放
     */
    public void play() {
        sendMsgToInnerHandler(MESSAGE_PLAYER_PLAY);
    }

    /**
     * set playWhenReady to true
     **/
    private void playOnMainThread() {
        setPlayWhenReadyOnMainThread(true);
    }

    /**
     * Reads the player immediately, so it reflects only commands the handler has already
     * processed.
     */
    public boolean getPlayWhenReady() {
        return mPlayer.getPlayWhenReady();
    }

    /**
     * set playWhenReady to the given value
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        Message message = Message.obtain(mInnerHandler, MESSAGE_PLAY_WHEN_READY);
        // Same inverted encoding as prepare: true is sent as 0, false as 1.
        message.arg1 = (playWhenReady ? 0 : 1);
        message.sendToTarget();
    }

    private void setPlayWhenReadyOnMainThread(boolean playWhenReady) {
        mPlayer.setPlayWhenReady(playWhenReady);
    }

    /**
     * seek to some position for playing.
     */
    public void seekTo(long position) {
        // The long position, in milliseconds as ExoPlayer's seekTo takes it, is carried in a fresh
        // Bundle under MESSAGE_KEY_POSITION.
        Message message = Message.obtain(mInnerHandler, MESSAGE_SEEK_TO);
        Bundle bundle = new Bundle();
        bundle.putLong(MESSAGE_KEY_POSITION, position);
        message.setData(bundle);
        message.sendToTarget();
    }

    private void seekToOnMainThread(long position) {
        mPlayer.seekTo(position);
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    /**
     * Sets the repeat mode.
     *
     * @param repeatMode The repeat mode, either {@link Player#REPEAT_MODE_OFF}, {@link Player#REPEAT_MODE_ONE},
     *                   or {@link Player#REPEAT_MODE_ALL}.
     */
    public void setRepeatMode(int repeatMode) {
        // The mode is sent both in arg1 and, boxed, in obj; the handler reads only arg1.
        Message.obtain(mInnerHandler, MESSAGE_REPEAT_MODE, repeatMode, 0, repeatMode).sendToTarget();
    }

    /**
     * Sets the repeat mode.
     *
     * @param repeatMode The repeat mode, either {@link Player#REPEAT_MODE_OFF}, {@link Player#REPEAT_MODE_ONE},
     *                   or {@link Player#REPEAT_MODE_ALL}.
     */
    private void setRepeatModeOnMainThread(int repeatMode) {
        mPlayer.setRepeatMode(repeatMode);
    }

    /**
     * Queues a command that carries no arguments; the handler acts only on ids it has a case for.
     */
    public void sendMsgToInnerHandler(int messageId) {
        Message.obtain(mInnerHandler, messageId).sendToTarget();
    }

    /**
     * 设置音量
     */
    public void setVolume(float audioVolume){
        // Unlike the queued commands, volume is applied on the calling thread right away.
        mPlayer.setVolume(audioVolume);
    }

    /**
     * 获取当前音量
     */
    public float getVolume(){
        return mPlayer.getVolume();
    }

    /**
     * 通过Handler在其所在线程操作ExoPlayer
     */
    class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages are handled one at a time in send order, so a prepare sent before play() is
            // applied to the player before it.
            MediaSource mediaSource;
            boolean resetPosition;
            boolean resetTimeline;
            switch (msg.what) {
                case MESSAGE_RESET_PLAYER:
                    resetPlayerOnMainThread();
                    break;

                case MESSAGE_PREPARE_PLAYER:
                    // 0 decodes to true, matching the encoding used in prepare and
                    // setPlayWhenReady.
                    resetPosition = (msg.arg1 == 0) ? true : false;
                    resetTimeline = (msg.arg2 == 0) ? true : false;
                    mediaSource = (MediaSource) msg.obj;
                    prepareOnMainThread(mediaSource, resetPosition, resetTimeline);
                    break;
                case MESSAGE_PLAYER_PLAY:
                    playOnMainThread();
                    break;
                case MESSAGE_PLAY_WHEN_READY:
                    boolean playWhenReady = (msg.arg1 == 0) ? true : false;
                    setPlayWhenReadyOnMainThread(playWhenReady);
                    break;
                case MESSAGE_SEEK_TO:
                    // A message without this key reads 0 here, which seeks to the start.
                    long position = msg.getData().getLong(MESSAGE_KEY_POSITION);
                    seekToOnMainThread(position);
                    break;
                case MESSAGE_REPEAT_MODE:
                    int repeatMode = msg.arg1;
                    setRepeatModeOnMainThread(repeatMode);
                    break;
            }
        }
    }

}
