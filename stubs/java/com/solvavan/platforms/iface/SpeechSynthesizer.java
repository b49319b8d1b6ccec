// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

/** The engine plays its spoken replies through this player. */
public class SpeechSynthesizer extends PlatformInterface {
    private final MediaPlayer mediaPlayer;
    private final Speaker speaker;

    public SpeechSynthesizer(MediaPlayer mediaPlayer, Speaker speaker) {
        this.mediaPlayer = mediaPlayer;
        this.speaker = speaker;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public Speaker getSpeaker() {
        return speaker;
    }
}
