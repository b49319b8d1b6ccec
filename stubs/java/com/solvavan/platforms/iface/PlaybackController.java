// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

/** The device's playback buttons, sent to the engine. */
public class PlaybackController extends PlatformInterface {
    public enum PlaybackButton { PLAY, PAUSE, NEXT, PREVIOUS }

    public enum PlaybackToggle { SHUFFLE, LOOP, REPEAT }

    public void buttonPressed(PlaybackButton button) {
        if (engine != null) {
            engine.onButton(button);
        }
    }

    public void togglePressed(PlaybackToggle toggle, boolean action) {
        if (engine != null) {
            engine.onToggle(toggle, action);
        }
    }
}
