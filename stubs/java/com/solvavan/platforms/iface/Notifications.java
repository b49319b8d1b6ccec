// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

/** The notification indicator; its sound plays on the given player. */
public class Notifications extends PlatformInterface {
    public enum IndicatorState { OFF, ON, UNKNOWN }

    public Notifications(MediaPlayer mediaPlayer, Speaker speaker) {
    }

    public void setIndicator(IndicatorState state) {
    }
}
