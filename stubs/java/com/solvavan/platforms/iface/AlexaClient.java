// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

/** The engine's client state: dialog, authorization and connection. */
public class AlexaClient extends PlatformInterface {
    public enum DialogState { IDLE, LISTENING, EXPECTING, THINKING, SPEAKING }

    public enum AuthState { UNINITIALIZED, REFRESHED, EXPIRED, UNRECOVERABLE_ERROR }

    public enum AuthError { NO_ERROR, UNKNOWN_ERROR, AUTHORIZATION_FAILED, SERVER_ERROR }

    public enum ConnectionStatus { DISCONNECTED, PENDING, CONNECTED }

    public enum ConnectionChangedReason { NONE, SUCCESS, UNRECOVERABLE_ERROR, ACL_CLIENT_REQUEST, ACL_DISABLED, DNS_TIMEDOUT, CONNECTION_TIMEDOUT, SERVER_INTERNAL_ERROR }

    public void dialogStateChanged(DialogState state) {
    }

    public void authStateChanged(AuthState state, AuthError error) {
    }

    public void connectionStatusChanged(ConnectionStatus status, ConnectionChangedReason reason) {
    }
}
