/*
 * Declares the audio-input and push-to-talk hooks that a concrete recognizer must supply, and adds
 * a cue channel: observers registered through addObserver receive an AudioCueState each time
 * playAudioCue is called.
 */
package com.solvavan.sdk.impl.SpeechRecognizer;

import com.solvavan.platforms.iface.SpeechRecognizer;

import java.util.Observable;
import java.util.Observer;

public abstract class AbsSpeechRecognizer extends SpeechRecognizer {

  // 动作状态
  public enum AudioCueState {
    START_TOUCH, // 开始接触手指

    START_VOICE, // 开始说话

    END          // 结束发声
  }

  public AudioCueObservable mAudioCueObservable = new AudioCueObservable();//提示音观察者

  public AbsSpeechRecognizer(boolean wakeWordSupported) {
    super(wakeWordSupported);
  }

  public abstract String getAudioInputConsumerName();

  /**
   * 音频输入数据可用
   */
  public abstract void onAudioInputAvailable(byte[] signedInt, int length);

  /**
   * 开始音频 输入
   */
  @Override public abstract boolean startAudioInput();

  /**
   * 停止音频 输入
   */
  @Override public abstract boolean stopAudioInput();


  /**
   * touch-to-talk 命令
   */
  public abstract void onTapToTalk();

  /**
   * hold-to-talk 命令
   */
  public abstract void onHoldToTalk();

  /**
   * 用户松开 hold-to-talk
   */
  public abstract void onReleaseHoldToTalk();

  /**
   * 观察者 observer
   */
  public void addObserver(Observer observer) {
    // Recreates the observable if the public field was set to null, so a null field does not stop
    // registration.
    if (mAudioCueObservable == null) {
      mAudioCueObservable = new AudioCueObservable();
    }
    mAudioCueObservable.addObserver(observer);
  }

  /**
   * 观察者 AudioCueObservable
   */
  public static class AudioCueObservable extends Observable {
    public void playAudioCue(AudioCueState state) {
      // Observable ignores notifyObservers unless marked changed, so this call is what lets each
      // cue reach observers; notifying then clears the flag.
      this.setChanged();
      this.notifyObservers(state);
    }
  }
}
