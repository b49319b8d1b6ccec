package com.selritec.azero.azeromobile.impl.speechrecognizer;

import com.selritec.azero.azeromobile.TaApp;
import com.selritec.azero.azeromobile.ui.widget.ASRDialog;
import com.solvavan.sdk.impl.Common.InputManager;
import com.solvavan.sdk.impl.SpeechRecognizer.AbsSpeechRecognizer;

/**
 * The app's speech recognizer: tap-to-talk and hold-to-talk ask the engine to listen; while the
 * engine listens the microphone's audio goes to it, the listening overlay shows with its wave, and
 * the cue sounds mark the start and the end.
 */
public class SpeechRecognizerHandler extends AbsSpeechRecognizer implements InputManager.AudioInputConsumer {
    private final InputManager mAudioInputManager;

    public SpeechRecognizerHandler(InputManager audioInputManager) {
        super(false);
        mAudioInputManager = audioInputManager;
    }

    @Override
    public String getAudioInputConsumerName() {
        return "SpeechRecognizer";
    }

    @Override
    public void onAudioInputAvailable(byte[] signedInt, int length) {
        write(signedInt, length);
        ASRDialog.INSTANCE.setWaveData(signedInt, length);
    }

    @Override
    public boolean startAudioInput() {
        ASRDialog.INSTANCE.show();
        return mAudioInputManager.startAudioInput(this);
    }

    @Override
    public boolean stopAudioInput() {
        ASRDialog.INSTANCE.hide();
        return mAudioInputManager.stopAudioInput(this);
    }

    @Override
    public void onTapToTalk() {
        if (TaApp.enableAsr && tapToTalk()) {
            mAudioCueObservable.playAudioCue(AudioCueState.START_TOUCH);
        }
    }

    @Override
    public void onHoldToTalk() {
        if (TaApp.enableAsr && holdToTalk()) {
            mAudioCueObservable.playAudioCue(AudioCueState.START_TOUCH);
        }
    }

    @Override
    public void onReleaseHoldToTalk() {
        stopCapture();
    }

    @Override
    public void endOfSpeechDetected() {
        mAudioCueObservable.playAudioCue(AudioCueState.END);
    }
}
