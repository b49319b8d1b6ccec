// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

/** The engine plays its music and other audio through this player. */
public class AudioPlayer extends PlayerInterface {
    public AudioPlayer(MediaPlayer mediaPlayer, Speaker speaker) {
        super(mediaPlayer, speaker);
    }
}
