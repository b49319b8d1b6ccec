// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

/**
 * Voice input. The app asks the engine to listen (tapToTalk / holdToTalk); the engine then calls
 * startAudioInput and the app writes the microphone's 16 kHz 16-bit mono audio with write() until
 * the engine calls stopAudioInput.
 */
public abstract class SpeechRecognizer extends PlatformInterface {
    private final boolean wakeWordSupported;

    public SpeechRecognizer(boolean wakeWordSupported) {
        this.wakeWordSupported = wakeWordSupported;
    }

    public abstract boolean startAudioInput();
    public abstract boolean stopAudioInput();

    public boolean isWakeWordSupported() {
        return wakeWordSupported;
    }

    public boolean tapToTalk() {
        return engine != null && engine.onTalk(this, false);
    }

    public boolean holdToTalk() {
        return engine != null && engine.onTalk(this, true);
    }

    /** Ends a hold-to-talk capture. */
    public boolean stopCapture() {
        return engine != null && engine.onStopCapture(this);
    }

    public long write(byte[] data, long size) {
        return engine == null ? 0 : engine.onAudio(this, data, (int) size);
    }

    /** Called by the engine when it heard the end of the utterance. */
    public void endOfSpeechDetected() {
    }
}
