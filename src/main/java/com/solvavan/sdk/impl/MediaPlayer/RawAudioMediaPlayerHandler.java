/*
 * Plays raw PCM that the engine pushes, rather than a URL. prepare must run first to create the
 * voice-call AudioTrack. play then starts a loop on a single worker thread that reads engine data
 * into the track until the data ends or stop clears mPlaying. Volume control borrows the Speaker
 * of a MediaPlayerHandler built for the same speaker type.
 */
package com.solvavan.sdk.impl.MediaPlayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.solvavan.platforms.iface.MediaPlayer;
import com.solvavan.platforms.iface.Speaker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays the raw 16 kHz 16-bit mono audio the engine streams (call audio) on an AudioTrack.
 */
public class RawAudioMediaPlayerHandler extends MediaPlayer {
    private static final int SAMPLE_RATE = 16000;
    /**
     * One worker thread, so loops from repeated play calls run one after another, never at the
     * same time on the track.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Speaker mSpeaker;
    private AudioTrack mAudioTrack;
    /**
     * Volatile, so a stop from the engine's thread is seen by the worker loop.
     */
    private volatile boolean mPlaying;

    public RawAudioMediaPlayerHandler(Context context, String name, Speaker.Type speakerType) {
        mName = name;
        // Takes only the speaker of this inner handler; its listener is null, so volume changes
        // here send no volume event.
        mSpeaker = new MediaPlayerHandler(context, name, speakerType, null, null).getSpeaker();
    }

    public Speaker getSpeaker() {
        return mSpeaker;
    }

    @Override
    public boolean prepare() {
        // The smallest buffer the platform allows for 16 kHz mono 16-bit output.
        int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        return true;
    }

    @Override
    public boolean prepare(String url) {
        throw new RuntimeException("URL based playback not supported " + url);
    }

    @Override
    public boolean play() {
        mPlaying = true;
        mAudioTrack.play();
        mediaStateChanged(MediaState.PLAYING);
        mExecutor.execute(() -> {
            // 640 bytes is 320 samples: 20 ms at 16 kHz, 16-bit mono.
            byte[] buffer = new byte[640];
            int n;
            // Stops when read reports end of data (a negative count) or when stop clears the flag;
            // the flag is checked only between reads.
            while (mPlaying && (n = read(buffer)) >= 0) {
                mAudioTrack.write(buffer, 0, n);
            }
            // Stops the track and reports STOPPED, whether the data ended or stop was called.
            mAudioTrack.stop();
            mPlaying = false;
            mediaStateChanged(MediaState.STOPPED);
        });
        return true;
    }

    @Override
    public boolean stop() {
        // Only signals the loop; the STOPPED report comes from the worker once it exits.
        mPlaying = false;
        return true;
    }

    @Override
    public boolean pause() {
        return stop();
    }

    @Override
    public boolean resume() {
        // Starts a new read loop on the same track; data already read before the pause is not
        // replayed.
        return play();
    }

    @Override
    public boolean setPosition(long position) {
        // Seeking is not possible on a live stream.
        return false;
    }

    @Override
    public long getPosition() {
        // The head position counts frames; at 16,000 frames per second, 32,000 frames give 2,000
        // ms.
        return mAudioTrack == null ? 0 : mAudioTrack.getPlaybackHeadPosition() * 1000L / SAMPLE_RATE;
    }
}
