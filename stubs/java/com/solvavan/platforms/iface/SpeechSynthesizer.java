// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

/** The engine plays its spoken replies through this player. */
public class SpeechSynthesizer extends PlayerInterface {
    public SpeechSynthesizer(MediaPlayer mediaPlayer, Speaker speaker) {
        super(mediaPlayer, speaker);
    }
}
