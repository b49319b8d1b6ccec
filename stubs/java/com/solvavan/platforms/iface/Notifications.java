// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

/** The notification indicator and its sound. */
public class Notifications extends PlatformInterface {
    private final MediaPlayer mediaPlayer;

    public enum IndicatorState { OFF, ON, UNKNOWN }

    public Notifications(MediaPlayer mediaPlayer, Speaker speaker) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setIndicator(IndicatorState state) {
    }
}
