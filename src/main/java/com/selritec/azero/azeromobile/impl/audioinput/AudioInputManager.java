/*
 * Shares one microphone AudioRecord among speech consumers and VoIP consumers, held in two lists.
 * Starting either kind adds the consumer and opens the recorder if it isn't running. A reader
 * thread then passes each filled buffer to the audio consumers first and then to the VoIP ones.
 * Removing the last consumer of both kinds clears mRecording, and the reader thread then stops and
 * releases the recorder itself.
 */
package com.selritec.azero.azeromobile.impl.audioinput;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.solvavan.sdk.impl.Common.InputManager;
import com.solvavan.sdk.util.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The microphone: records 16 kHz 16-bit mono audio while any consumer wants it and hands each
 * buffer to every audio and VoIP consumer.
 */
public class AudioInputManager extends InputManager {
    private static final int SAMPLE_RATE = 16000;
    /**
     * 640 bytes of 16-bit mono are 320 samples, which is 20 ms at 16000 Hz.
     */
    private static final int BUFFER_BYTES = 640;
    private static AudioInputManager sInstance;

    private final List<AudioInputConsumer> mAudioConsumers = new CopyOnWriteArrayList<>();
    private final List<VoipInputConsumer> mVoipConsumers = new CopyOnWriteArrayList<>();
    private Thread mReader;
    /**
     * The only stop signal: the reader loop checks it before each read.
     */
    private volatile boolean mRecording;

    public static synchronized AudioInputManager getInstance() {
        if (sInstance == null) {
            sInstance = new AudioInputManager();
        }
        return sInstance;
    }

    @Override
    public boolean startAudioInput(AudioInputConsumer consumer) {
        if (!mAudioConsumers.contains(consumer)) {
            mAudioConsumers.add(consumer);
        }
        // Returns whether the microphone is running, including when it already was.
        return startRecording();
    }

    @Override
    public boolean stopAudioInput(AudioInputConsumer consumer) {
        mAudioConsumers.remove(consumer);
        stopRecordingIfUnused();
        return true;
    }

    @Override
    public void startvoip(VoipInputConsumer consumer) {
        if (!mVoipConsumers.contains(consumer)) {
            mVoipConsumers.add(consumer);
        }
        startRecording();
    }

    @Override
    public void stopvoip(VoipInputConsumer consumer) {
        mVoipConsumers.remove(consumer);
        stopRecordingIfUnused();
    }

    /** Drops every consumer and stops the microphone. */
    public void release() {
        mAudioConsumers.clear();
        mVoipConsumers.clear();
        stopRecordingIfUnused();
    }

    private synchronized boolean startRecording() {
        if (mRecording) {
            return true;
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, BUFFER_BYTES) * 2);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            log.e("AudioInputManager: the microphone could not be opened");
            record.release();
            // mRecording stays false, so a later start tries again.
            return false;
        }
        mRecording = true;
        record.startRecording();
        mReader = new Thread(() -> {
            byte[] buffer = new byte[BUFFER_BYTES];
            while (mRecording) {
                int size = record.read(buffer, 0, buffer.length);
                if (size <= 0) {
                    // A read that returns zero or a negative error code is skipped and retried.
                    continue;
                }
                for (AudioInputConsumer c : mAudioConsumers) {
                    // Consumers get the same array that the next read overwrites, and only its
                    // first size bytes are valid.
                    c.onAudioInputAvailable(buffer, size);
                }
                for (VoipInputConsumer c : mVoipConsumers) {
                    c.onVoIpInputAvailable(buffer, size);
                }
            }
            record.stop();
            record.release();
        }, "audio-input");
        mReader.start();
        return true;
    }

    private synchronized void stopRecordingIfUnused() {
        if (mAudioConsumers.isEmpty() && mVoipConsumers.isEmpty()) {
            // The reader sees this only after its current read returns.
            mRecording = false;
        }
    }
}
