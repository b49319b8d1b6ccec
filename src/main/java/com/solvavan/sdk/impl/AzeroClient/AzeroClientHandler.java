/*
 * Receives client state callbacks from the AlexaClient platform interface and forwards them as
 * AzeroEvent values with string arguments to the AzeroOSListener given at construction. Dialog and
 * auth changes go only to that listener. Connection changes also write the speaker volume back on
 * connect, record the latest status for getConnectionStatus, and then notify each
 * ConnectionStatusListener in the order added. The AzeroOSListener is called without a null check,
 * so it must be non-null before any callback arrives.
 */
package com.solvavan.sdk.impl.AzeroClient;

import com.solvavan.platforms.iface.AlexaClient;
import com.solvavan.sdk.AzeroManager;
import com.solvavan.sdk.event.AzeroEvent;
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler;
import com.solvavan.sdk.util.log;

import java.util.ArrayList;
import java.util.List;

public class AzeroClientHandler extends AlexaClient {

    public interface ConnectionStatusListener {
        void connectionStatusChanged(ConnectionStatus status, ConnectionChangedReason reason);
    }

    private MediaPlayerHandler mediaPlayerHandler;
    private AzeroManager.AzeroOSListener mInnerAzeroOSListener;
    /**
     * Reads DISCONNECTED until the first connection callback; updated after the outer listener is
     * told but before the local listeners run.
     */
    private ConnectionStatus mConnectionStatus = ConnectionStatus.DISCONNECTED;
    private final List<ConnectionStatusListener> listeners = new ArrayList<ConnectionStatusListener>();

    public AzeroClientHandler(MediaPlayerHandler mediaPlayerHandler, AzeroManager.AzeroOSListener l) {
        mInnerAzeroOSListener = l;
        this.mediaPlayerHandler = mediaPlayerHandler;
    }

    @Deprecated
    @Override
    public void dialogStateChanged(DialogState dialogState) {
        // A null state is only logged as an error and no event is sent.
        if(dialogState != null) {
            log.i("Dialog State Changed. STATE: " + dialogState);
            mInnerAzeroOSListener.onEvent(AzeroEvent.EVENT_DIALOG_STATE, dialogState.toString());
        } else {
            log.e("Dialog State is empty.");
        }
    }

    @Deprecated
    @Override
    public void authStateChanged(AuthState state, AuthError error) {
        // Any error other than NO_ERROR is sent as EVENT_AUTH_STATE_ERROR, with the state and
        // error joined by one space, instead of a state-change event.
        if (error == AuthError.NO_ERROR) {
            log.i("Auth State Changed. STATE: " + state);
            mInnerAzeroOSListener.onEvent(AzeroEvent.EVENT_AUTH_STATE_CHANGE, state.toString());
        } else {
            mInnerAzeroOSListener.onEvent(AzeroEvent.EVENT_AUTH_STATE_ERROR, state + " " + error);
            log.w(String.format("Auth State Changed. STATE: %s, ERROR: %s", state, error));
        }
    }

    @Override
    public void connectionStatusChanged(ConnectionStatus connectionStatus, ConnectionChangedReason reason) {
        log.i(String.format("Connection Status Changed. STATUS: %s, REASON: %s", connectionStatus, reason));
        // On each CONNECTED callback the speaker's current volume is read and written back through
        // localVolumeSet, the same call the volume observer uses.
        if(connectionStatus != null && connectionStatus == ConnectionStatus.CONNECTED && mediaPlayerHandler != null){
            byte volume = mediaPlayerHandler.getSpeaker().getVolume();
            log.d("connect state changed get volume: " + volume);
            mediaPlayerHandler.getSpeaker().localVolumeSet(volume);
        }
        // The argument is status and reason joined by one space; either may print as null.
        mInnerAzeroOSListener.onEvent(AzeroEvent.EVENT_CONNECTION_STATUS_CHANGED, connectionStatus + " " + reason);
        mConnectionStatus = connectionStatus;
        synchronized (listeners) {
            if(listeners.size() > 0) {
                for (ConnectionStatusListener listener : listeners) {
                    if (listener != null) {
                        listener.connectionStatusChanged(connectionStatus, reason);
                    }
                }
            }
        }
    }

    public ConnectionStatus getConnectionStatus() {
        return mConnectionStatus;
    }

    public void releaseConnectionStatusListener(){
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public void addConnectionStatusListener(ConnectionStatusListener connectionStatusListener){
        synchronized (listeners) {
            // Same rule as registration elsewhere: null and listeners already present are ignored,
            // so each listener is notified once per change.
            if (connectionStatusListener != null && !listeners.contains(connectionStatusListener)) {
                listeners.add(connectionStatusListener);
            }
        }
    }

    public void removeConnectionStatusListener(ConnectionStatusListener connectionStatusListener) {
        synchronized (listeners) {
            if (connectionStatusListener != null) {
                listeners.remove(connectionStatusListener);
            }
        }
    }
}
