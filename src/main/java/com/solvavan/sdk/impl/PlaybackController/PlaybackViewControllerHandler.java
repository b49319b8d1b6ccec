/*
 * Maps each on-screen control to buttonPressed or togglePressed with a fixed enum value; the class
 * keeps no state of its own, so its methods may be called in any order.
 */
package com.solvavan.sdk.impl.PlaybackController;

import com.solvavan.platforms.iface.PlaybackController;

/**
 * The on-screen playback buttons: each press is sent to the engine.
 */
public class PlaybackViewControllerHandler extends PlaybackController {

    public void playButtonPressed() {
        buttonPressed(PlaybackButton.PLAY);
    }

    public void pauseButtonPressed() {
        buttonPressed(PlaybackButton.PAUSE);
    }

    public void nextButtonPressed() {
        buttonPressed(PlaybackButton.NEXT);
    }

    public void previousButtonPressed() {
        buttonPressed(PlaybackButton.PREVIOUS);
    }

    /**
     * The boolean is passed through as the toggle's new state; nothing here compares it with the
     * current state.
     */
    public void loopTogglePressed(boolean on) {
        togglePressed(PlaybackToggle.LOOP, on);
    }

    public void shuffleTogglePressed(boolean on) {
        togglePressed(PlaybackToggle.SHUFFLE, on);
    }

    public void repeatTogglePressed(boolean on) {
        togglePressed(PlaybackToggle.REPEAT, on);
    }
}
