/*
 * Builds a synthesizer from a player and a volume interface, or from a player handler and its own
 * speaker.
 */
package com.solvavan.sdk.impl.SpeechSynthesizer;

import com.solvavan.platforms.iface.MediaPlayer;
import com.solvavan.platforms.iface.Speaker;
import com.solvavan.platforms.iface.SpeechSynthesizer;
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler;

public class SpeechSynthesizerHandler extends SpeechSynthesizer {

  /**
   * 使用指定的播放器和音量接口
   */
  public SpeechSynthesizerHandler(MediaPlayer mediaPlayer, Speaker channelVolumeInterface) {
    super(mediaPlayer, channelVolumeInterface);
  }

  /**
   * 使用播放器自身的 Speaker
   */
  public SpeechSynthesizerHandler(MediaPlayerHandler mediaPlayer) {
    // A null player fails here, because getSpeaker is called on it first.
    this(mediaPlayer, mediaPlayer.getSpeaker());
  }
}
