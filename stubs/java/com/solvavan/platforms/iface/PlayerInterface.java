// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

/** An interface the engine plays through: its media player and the speaker that sets its volume. */
public abstract class PlayerInterface extends PlatformInterface {
    private final MediaPlayer mediaPlayer;
    private final Speaker speaker;

    protected PlayerInterface(MediaPlayer mediaPlayer, Speaker speaker) {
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
