/*
 * Adapts the Alerts platform interface to the media player handler and fans its alert callbacks
 * out to registered listeners. Created, state-changed and deleted events are logged, then
 * delivered in registration order to each listener while the list's lock is held. A listener that
 * adds or removes listeners from inside its callback would change the list during iteration, which
 * fails.
 */
package com.solvavan.sdk.impl.Alerts;

import com.solvavan.platforms.iface.Alerts;
import com.solvavan.platforms.iface.MediaPlayer;
import com.solvavan.platforms.iface.Speaker;
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler;
import com.solvavan.sdk.util.log;

import java.util.ArrayList;
import java.util.List;

public class AlertsHandler extends Alerts {

    /**
     * The handler serves as the media player and its speaker as the speaker the base Alerts class
     * plays through.
     */
    public AlertsHandler(MediaPlayerHandler mediaPlayerHandler){
        this(mediaPlayerHandler, mediaPlayerHandler.getSpeaker());
    }

    private AlertsHandler(MediaPlayer mediaPlayer, Speaker speaker) {
        super(mediaPlayer, speaker);
    }

    /**
     * Every access synchronizes on this list itself; null and duplicate listeners are refused on
     * registration.
     */
    private final List<AlertsListener> listeners = new ArrayList<>();

    /**
     * Protected, so implementations come from this package or from subclasses, such as
     * AbstractAlertDispatcher.
     */
    protected interface AlertsListener {
        void onAlertStateChanged(String token, AlertState state, String reason);

        void onAlertCreated(String token, String detailedInfo);

        void onAlertDeleted(String token);
    }


    @Override
    public void alertStateChanged(String alertToken, AlertState state, String reason) {
        log.i(String.format("Alert State Changed. STATE: %s, REASON: %s, TOKEN: %s", state, reason, alertToken));
        synchronized (listeners) {
            for (AlertsListener listener : listeners) {
                if (listener != null) {
                    listener.onAlertStateChanged(alertToken, state, reason);
                }
            }
        }
    }

    @Override
    public void alertCreated(String alertToken, String detailedInfo) {
        log.i(String.format("Alert Created. TOKEN: %s, Detailed Info payload: %s", alertToken, detailedInfo));
        synchronized (listeners) {
            for (AlertsListener listener : listeners) {
                if (listener != null) {
                    listener.onAlertCreated(alertToken, detailedInfo);
                }
            }
        }
    }

    @Override
    public void alertDeleted(String alertToken) {
        log.i(String.format("Alert Deleted. TOKEN: %s", alertToken));
        synchronized (listeners) {
            for (AlertsListener listener : listeners) {
                if (listener != null) {
                    listener.onAlertDeleted(alertToken);
                }
            }
        }
    }

    /**
     * Private wrappers that log and then call the base class actions: stop the sounding alert,
     * clear stored alerts, or remove one alert by token.
     */
    private void onLocalStop() {
        log.i("Stopping active alert");
        super.localStop();
    }

    private void onRemoveAllAlerts() {
        log.i("Removing all pending alerts from storage");
        super.removeAllAlerts();
    }

    private void onRemoveAlert(String alertToken){
        log.i("Removing alert alertToken: " + alertToken);
        super.removeAlert(alertToken);
    }

    public void registerAlertsListener(AlertsListener listener) {
        synchronized (listeners) {
            // Because of the contains check, registering the same listener twice keeps one entry,
            // so it receives each event once.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterAlertsListener(AlertsListener listener) {
        synchronized (listeners) {
            if (listener != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Drops all listeners at once; later alert events are only logged.
     */
    public void releaseAlertsListener(){
        synchronized (listeners) {
            listeners.clear();
        }
    }
}
