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

    /** The engine's alerts that are set, and the one sounding now (null when none). */
    private final java.util.Set<String> alerts = new java.util.LinkedHashSet<>();
    private String sounding;

    /** A SetAlert directive: the alert is kept and the app told of it. */
    public void setAlert(String alertToken, String detailedInfo) {
        alerts.add(alertToken);
        alertCreated(alertToken, detailedInfo);
    }

    /** The alert's time has come: its sound plays on the alerts player. */
    public void soundAlert(String alertToken, String url) {
        sounding = alertToken;
        mediaPlayer.prepare(url);
        mediaPlayer.play();
        alertStateChanged(alertToken, AlertState.STARTED, "");
    }

    /** Stops a sounding alert. */
    public void localStop() {
        mediaPlayer.stop();
        if (sounding != null) {
            alertStateChanged(sounding, AlertState.STOPPED, "");
            sounding = null;
        }
    }

    public void removeAllAlerts() {
        for (String token : new java.util.ArrayList<>(alerts)) {
            removeAlert(token);
        }
    }

    public void removeAlert(String alertToken) {
        alerts.remove(alertToken);
        alertDeleted(alertToken);
    }
}
