// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

/** Alarms and timers; their sound plays through the given player. */
public abstract class Alerts extends PlatformInterface {
    private final MediaPlayer mediaPlayer;

    public enum AlertState { READY, STARTED, STOPPED, SNOOZED, COMPLETED, PAST_DUE, FOCUS_ENTERED_FOREGROUND, FOCUS_ENTERED_BACKGROUND, ERROR }

    public Alerts(MediaPlayer mediaPlayer, Speaker speaker) {
        this.mediaPlayer = mediaPlayer;
    }

    public abstract void alertStateChanged(String alertToken, AlertState state, String reason);
    public abstract void alertCreated(String alertToken, String detailedInfo);
    public abstract void alertDeleted(String alertToken);

    /** Stops a sounding alert. */
    public void localStop() {
        mediaPlayer.stop();
    }

    public void removeAllAlerts() {
    }

    public void removeAlert(String alertToken) {
        alertDeleted(alertToken);
    }
}
