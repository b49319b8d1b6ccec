/*
 * Plays a stream of compressed audio frames through an Android AudioTrack. prepare() builds a
 * JLayer Decoder and Bitstream over the inner AACInputStream, which pulls bytes from this
 * handler's own read methods. play() starts AudioSampleReadWriteRunnable on a single-thread
 * executor. That loop decodes frames to 16-bit PCM and, on the first decoded frame, creates the
 * AudioTrack from that frame's rate and channel count. A 1.5 s CountDownTimer ends the loop if no
 * first frame arrives, and ProgressHandler reports the playback head position to listeners about
 * once a second while the track plays.
 */
package com.solvavan.sdk.impl.MediaPlayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.solvavan.platforms.iface.MediaPlayer;
import com.solvavan.platforms.iface.Speaker;
import com.solvavan.sdk.AzeroManager;
import com.solvavan.sdk.Config;
import com.solvavan.sdk.util.log;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class RawSpeakAudioMediaPlayerHandler extends MediaPlayer {
    /**
     * 读取bitstream缓存，最小时间间隔：毫秒。
     * 若间隔时间小于此值，读取操作不执行。
     */
    private static final int MIN_READ_TTS_TIME = 100;

    /**
     * Reports progress only while the track is in the playing state; each report queues the next
     * one, so the chain ends once playback stops or the message is removed.
     */
    private class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            log.d("handle msg");
            if (msg.what == SHOW_PROGRESS) {
                if (!isPlaying())
                    return;
                long pos = getPosition();
                synchronized (listeners) {
                    log.d("progress:" + pos);
                    for (MediaPlayer.OnMediaStateChangeListener listener : listeners) {
                        listener.onPositionChange(mName, pos, 0);
                    }
                }
                //每隔1s发送一次消息
                msg = obtainMessage(SHOW_PROGRESS);
                // The delay lines the next report up with the next multiple of 1000 of the head
                // position. For example, pos 2300 gives 1000 - 300 = 700.
                sendMessageDelayed(msg, 1000 - (pos % 1000));
            }
        }
    }

    /**
     * Adapts the handler's read methods to an InputStream so Bitstream can consume them.
     */
    static class AACInputStream extends InputStream {
        RawSpeakAudioMediaPlayerHandler handler;
        private long lastReadTime;

        AACInputStream(RawSpeakAudioMediaPlayerHandler handler) {
            this.handler = handler;
            this.lastReadTime = 0;
        }

        /*
         * Provide a method to let client reading stream data from the handler
         *
         * */
        public int read(byte[] buf) {
            // A non-positive count from the handler is reported as -1, the InputStream
            // end-of-stream value.
            int readSamples = this.handler.read(buf);
            if (readSamples <= 0) {
                return -1;
            } else {
               return readSamples;
            }
        }

        /**
         * While the first-frame timer runs, reads at most once per MIN_READ_TTS_TIME. A call 40 ms
         * after the previous read returns 0 without touching the handler; otherwise the handler's
         * count is passed through as is.
         */
        @Override
        public int read(byte[] buf, int off, int len) {
            int read = 0;
            if (handler.readBitStreamTimeoutIsStart) {
                long currentTime = System.currentTimeMillis();
                long diffTime = currentTime - lastReadTime;
                if (diffTime > MIN_READ_TTS_TIME) {
                    log.e("(AACInputStream) read: " + read + ", diffTime: " + diffTime);
                    read = this.handler.read(buf, off, len);
                    lastReadTime = currentTime;
                }
            } else {
                log.e("(AACInputStream) read: " + read + ", readBitStreamTimeoutIsStart: " + false);
                read = this.handler.read(buf, off, len);
            }
            return read;
        }

        @Override
        public int read() {
            // Single-byte reads always return 0 and never consume data.
            return 0;
        }
    }

    private Bitstream bitstream;
    private Decoder decoder;
    private RawSpeakAudioMediaPlayerListener rawSpeakAudioMediaPlayerListener;
    /**
     * What code used for ProgressHandler's periodic position messages.
     */
    private static final int SHOW_PROGRESS = 0;

    public void setRawSpeakAudioMediaPlayerListener(RawSpeakAudioMediaPlayerListener rawSpeakAudioMediaPlayerListener) {
        this.rawSpeakAudioMediaPlayerListener = rawSpeakAudioMediaPlayerListener;
    }

    private Context context;
    private Config config;
    private AACInputStream aacInputStream;
    private final SpeakerHandler mSpeaker;
    /**
     * 本地控制标识
     */
    private boolean needPlayTts = true;
    /**
     * 标识线程是否结束
     */
    private AtomicBoolean stopThread = new AtomicBoolean(false);
    /**
     * A single thread, so a second play() queues its loop behind any loop still running instead of
     * running two at once.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private ProgressHandler progressHandler = new ProgressHandler();
    /**
     * One 1500 ms shot with no tick work. When it fires it ends a loop that is still waiting for
     * its first frame, and lifts the read throttle in AACInputStream.
     */
    private CountDownTimer readBitStreamTimeout = new CountDownTimer(1500, 1500) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            log.d("(" + mName + ") header is null, timer timeout");
            stopThread.set(true);
            readBitStreamTimeoutIsStart = false;
        }
    };
    /**
     * True only between the timer's start in the loop and its cancel or finish; it gates both
     * cancelTimer() and the read throttle.
     */
    private boolean readBitStreamTimeoutIsStart = false;

    /**
     * speakerType is not used. The SpeakerHandler needs the context field, so context must be set
     * before it is built.
     */
    public RawSpeakAudioMediaPlayerHandler(Context context, String name, Config config, Speaker.Type speakerType) {
        this.context = context;
        this.config = config;
        this.mName = name;
        this.mSpeaker = new SpeakerHandler();
        this.aacInputStream = new AACInputStream(this);
    }

    private AudioTrack mAudioTrack;
    /**
     * Divisor applied to each decoded buffer length before writing: 1 for 48 kHz stereo, 2 for 48
     * kHz mono or 16 kHz stereo, 4 for 16 kHz mono.
     */
    private int multiple = 0;

    /**
     * Runs on the loop thread at the first decoded frame. Any other output rate throws, which the
     * loop catches and reports as a media error.
     */
    private void initializePlayer() {
        int channel;
        if (decoder.getOutputFrequency() == 48000) {
            multiple = 1;
        } else if (decoder.getOutputFrequency() == 16000) {
            multiple = 2;
        } else {
            throw new IllegalStateException("TTS only support 48KHZ and 16KHZ,please try to set other multiple");
        }
        switch (decoder.getOutputChannels()) {
            case 1:
                channel = AudioFormat.CHANNEL_OUT_MONO;
                multiple = multiple * 2;
                break;
            case 2:
                channel = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            default:
                channel = AudioFormat.CHANNEL_OUT_DEFAULT;
                break;
        }
        int bufferSize = AudioTrack.getMinBufferSize(decoder.getOutputFrequency(),
                channel,
                AudioFormat.ENCODING_PCM_16BIT);
        // Uses the minimum buffer size for the frame's rate and channel mask, in streaming mode,
        // on the stream type from Config.
        mAudioTrack = new AudioTrack(this.config.getTtsStreamType(), decoder.getOutputFrequency(), channel, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            throw new RuntimeException("Failed to create AudioTrack");
        }
    }

    /**
     * Drops queued PCM but keeps the track, so the loop's lazy creation happens only once for the
     * life of this handler.
     */
    private void resetPlayer() {
        if (mAudioTrack != null) {
            mAudioTrack.flush();
            cancelTimer();
        }
    }

    private void cancelTimer() {
        if (readBitStreamTimeoutIsStart) {
            readBitStreamTimeout.cancel();
            readBitStreamTimeoutIsStart = false;
        }
    }

    public boolean isPlaying() {
        if (mAudioTrack == null) {
            return false;
        }
        return mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public Speaker getSpeaker() {
        return this.mSpeaker;
    }

    /**
     * play() depends on this call: the loop reads from the bitstream made here, and each call
     * starts a fresh decoder over the same AACInputStream.
     */
    @Override
    public boolean prepare() {
        log.d(String.format("(%s) Handling prepare()", this.mName));
        if(rawSpeakAudioMediaPlayerListener != null) {
            rawSpeakAudioMediaPlayerListener.prepare();
        }
        resetPlayer();
        decoder = new Decoder();
        bitstream = new Bitstream(this.aacInputStream);
        return true;
    }

    @Override
    public boolean prepare(String url) {
        throw new RuntimeException("URL based playback not supported " + url);
    }

    @Override
    public boolean play() {
        log.d(String.format("(%s) Handling play()", this.mName));
        if(rawSpeakAudioMediaPlayerListener != null) {
            rawSpeakAudioMediaPlayerListener.play();
        }
        stopThread.set(false);
        // On the first play there is no track yet, so starting playback and progress is left to
        // the loop.
        if (mAudioTrack != null) {
            mAudioTrack.play();
            progressHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
        mExecutor.execute(new AudioSampleReadWriteRunnable());
        return true;
    }

    @Override
    public boolean stop() {
        log.d(String.format("(%s) Handling stop()", this.mName));
        if(rawSpeakAudioMediaPlayerListener != null) {
            rawSpeakAudioMediaPlayerListener.stop();
        }
        // Also stops a loop still waiting for its first frame, before any track exists.
        stopThread.set(true);
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            cancelTimer();
            progressHandler.removeMessages(SHOW_PROGRESS);
        }
        return true;
    }

    @Override
    public boolean pause() {
        log.d(String.format("(%s) Handling pause()", this.mName));
        if(rawSpeakAudioMediaPlayerListener != null) {
            rawSpeakAudioMediaPlayerListener.pause();
        }
        if (mAudioTrack != null) {
            mAudioTrack.pause();
            progressHandler.removeMessages(SHOW_PROGRESS);
        }
        return true;
    }

    @Override
    public boolean resume() {
        log.d(String.format("(%s) Handling resume()", this.mName));
        if(rawSpeakAudioMediaPlayerListener != null) {
            rawSpeakAudioMediaPlayerListener.resume();
        }
        if (mAudioTrack != null) {
            mAudioTrack.play();
            progressHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
        return true;
    }

    /**
     * Does not move playback; the offset is only forwarded to the listener.
     */
    @Override
    public boolean setPosition(long offset) {
        log.d("Seek is not supported for Raw Audio");
        if(rawSpeakAudioMediaPlayerListener != null) {
            rawSpeakAudioMediaPlayerListener.seekTo(offset);
        }
        return true;
    }

    /**
     * Head position of the track in frames, not milliseconds. The progress reports use this value.
     */
    @Override
    public long getPosition() {
        if (mAudioTrack == null) {
            return 0;
        }
        return Math.abs(mAudioTrack.getPlaybackHeadPosition());
    }

    public void enableTts() {
        needPlayTts = true;
    }

    /**
     * Stops current playback. The flag is read only when a loop starts, so later loops exit at
     * once without decoding.
     */
    public void disableTts() {
        needPlayTts = false;
        if (isPlaying()) {
            stop();
        }
    }

    /**
     * Always calls onPlaybackStarted() first and onPlaybackStopped() last, so listeners see
     * PLAYING then STOPPED even when nothing is decoded.
     */
    private class AudioSampleReadWriteRunnable implements Runnable {

        @Override
        public void run() {
            onPlaybackStarted();
            try {
                log.d(String.format("(%s) Audio Playback loop started", mName));
                log.e("(" + mName + ") isClosed: " + isClosed() + ", isPlaying: " + isPlaying());
                // framesReadied counts loop passes, including empty reads; counter becomes 1 once
                // any frame has been written.
                int framesReadied = 0;
                int counter = 0;

                if (needPlayTts) {
                    log.d("(" + mName + ") before while framesReadied: " + framesReadied + ", stopThread: " + stopThread.get());
                    // Ends on stopThread, which is set by stop(), by the timer, or by an empty
                    // read after audio has started.
                    while (framesReadied++ < Integer.MAX_VALUE - 1 && !stopThread.get()) {
                        Header header = bitstream.readFrame();
                        // read again
                        if (header == null) {
                            // no frame decoded yet: keep waiting until the timer stops the loop
                            if (counter == 0) {
                                if (!readBitStreamTimeoutIsStart) {
                                    log.d("(" + mName + ") header is null, start timeout, framesReadied: " + framesReadied);
                                    readBitStreamTimeout.start();
                                    readBitStreamTimeoutIsStart = true;
                                }
                            } else {
                                log.d("(" + mName + ") header is null, exit while");
                                stopThread.set(true);
                                break;
                            }
                            continue;
                        }

                        // A frame arrived, so the first-frame timeout and the read throttle no
                        // longer apply.
                        cancelTimer();

                        //Decode the frame to PCM
                        SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);

                        // Creates and starts the track once, using the format of the first frame
                        // decoded.
                        if (mAudioTrack == null) {
                            initializePlayer();
                            mAudioTrack.play();
                            progressHandler.sendEmptyMessage(SHOW_PROGRESS);
                        }
                        short[] rawaudio = output.getBuffer();
                        // For example, a 2304-sample buffer at 16 kHz mono (multiple 4) writes 576
                        // samples.
                        mAudioTrack.write(rawaudio, 0, rawaudio.length / multiple);
                        bitstream.closeFrame();
                        counter = 1;
                    }
                    log.d("(" + mName + ") exit while framesReadied: " + framesReadied + ", stopThread: " + stopThread.get());
                }
            } catch (Exception e) {
                // Any failure, including an unsupported sample rate or a missing bitstream,
                // becomes MEDIA_ERROR_UNKNOWN with an empty message when the exception has none.
                log.e(e.getMessage());
                String errorMessage = "";
                if (e.getMessage() != null) {
                    errorMessage = e.getMessage();
                }
                mediaError(MediaError.MEDIA_ERROR_UNKNOWN, errorMessage);
            } finally {
                // Runs after both normal exit and errors, so the track is stopped and listeners
                // are told STOPPED in every case.
                onPlaybackStopped();
            }
            log.e("(" + mName + ") after stopped isClosed: " + isClosed() + ", isPlaying: " + isPlaying());

            log.d(String.format("(%s) Audio Playback loop exited", mName));
        }
    }

    private void onPlaybackStarted() {
        log.d(String.format("(%s) Media State Changed. STATE: PLAYING", mName));
        mediaStateChanged(MediaState.PLAYING);
        if(rawSpeakAudioMediaPlayerListener != null) {
            rawSpeakAudioMediaPlayerListener.onSpeakerMediaPlayerStarted();
        }
    }

    /**
     * Removes pending progress before stopping so no further position report follows the STOPPED
     * state.
     */
    private void onPlaybackStopped() {
        progressHandler.removeMessages(SHOW_PROGRESS);

        if (mAudioTrack != null) {
            mAudioTrack.stop();
            cancelTimer();
        }
        log.d(String.format("(%s) Media State Changed. STATE: STOPPED", mName));
        mediaStateChanged(MediaState.STOPPED);
        if(rawSpeakAudioMediaPlayerListener != null) {
            rawSpeakAudioMediaPlayerListener.onSpeakerMediaPlayerStopped();
        }
    }

    /**
     * Reports position 0 to every registered listener.
     */
    protected void resetProgress() {
        for (MediaPlayer.OnMediaStateChangeListener listener : listeners) {
            listener.onPositionChange(mName, 0, 0);
        }
    }

    /**
     * Callbacks that mirror each control call, invoked before the handler acts on it, plus loop
     * start and stop.
     */
    public interface RawSpeakAudioMediaPlayerListener {
        void prepare();
        void play();
        void stop();
        void pause();
        void resume();
        void seekTo(long offset);
        void onSpeakerMediaPlayerStarted();
        void onSpeakerMediaPlayerStopped();
    }

    /**
     * Volume and mute for the TTS track. Volume is read from the system music stream but written
     * to this track's own gain.
     */
    public class SpeakerHandler extends Speaker {
        private boolean mIsMuted = false;
        private float volumeMax = 0;
        private final AudioManager audioManager;

        /**
         * volumeMax stays 0 when no AudioManager is available.
         */
        SpeakerHandler() {
            Context applicationContext = context.getApplicationContext();
            audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                log.d("(" + mName + ") volumeMax: " + volumeMax);
            }
        }

        @Override
        public boolean setVolume(byte volume) {
            // The comparison uses the percentage from getVolume(), which is 0 while muted.
            if (getVolume() == volume) {
                return true;
            }

            if (mAudioTrack == null) {
                return true;
            }

            // Maps 0–100 onto the track's gain of 0..1. For example, 50 gives 0.5. The value is
            // applied only when interactMode is 0.
            float temp = volume / 100f;
            // volumeValue is only logged; the track gets the 0..1 ratio.
            float volumeValue = volumeMax * temp;
            log.d("(" + mName + ") speaker temp: " + temp + ", volumeValue: " + volumeValue);
            if (AzeroManager.interactMode == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
                {
                    mAudioTrack.setVolume(temp);
                } 
                else 
                {
                    mAudioTrack.setStereoVolume(temp, temp);
                }
            }

            log.i(String.format("(%s) Handling setVolume(%s)", mName, volume));
            return true;
        }

        @Override
        public boolean adjustVolume(byte delta) {
            // Byte arithmetic wraps, so 120 + 10 gives -126.
            return setVolume((byte) (getVolume() + delta));
        }

        @Override
        public byte getVolume() {
            if (mIsMuted) {
                return 0;
            }

            // Scales the stream volume to a percentage. For example, 7 of a maximum 15 gives
            // 46.67, which truncates to 46.
            float volumeValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float temp = volumeValue / volumeMax;
            float val = temp * 100;
            log.d("(" + mName + ") getVolume: " + val);
            return (byte) val;
        }

        @Override
        public boolean setMute(boolean mute) {
            // Without a track the request is accepted but the mute state is not recorded.
            if (mAudioTrack == null) {
                return true;
            }

            // Only real transitions change needPlayTts, so repeating the same request leaves it as
            // it is.
            if (mute && mIsMuted == false) {
                log.i(String.format("Handling mute (%s)", mName));
                needPlayTts = false;
            } else if (!mute && mIsMuted) {
                log.i(String.format("Handling unmute (%s)", mName));
                needPlayTts = true;
            }
            mIsMuted = mute;

            return true;
        }

        @Override
        public boolean isMuted() {
            return mIsMuted;
        }
    }
}
