// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.cbl;

import com.solvavan.platforms.core.PlatformInterface;

/** Account linking: the engine keeps the device's refresh token through the app. */
public abstract class CBL extends PlatformInterface {
    public enum CBLState { STARTING, STOPPING, REFRESHING_TOKEN, REQUESTING_TOKEN, CODE_PAIR_RECEIVED, REQUESTING_CODE_PAIR }

    public enum CBLStateChangedReason { SUCCESS, ERROR, TIMEOUT, CODE_PAIR_EXPIRED, AUTHORIZATION_EXPIRED, NONE }

    public abstract void cblStateChanged(CBLState state, CBLStateChangedReason reason, String url, String code);
    public abstract void clearRefreshToken();
    public abstract void setRefreshToken(String refreshToken);
    public abstract String getRefreshToken();
    public abstract void setUserProfile(String name, String email);

    public void start() {
        if (engine != null) {
            engine.onCblStart(this);
        }
    }

    public void cancel() {
        cblStateChanged(CBLState.STOPPING, CBLStateChangedReason.NONE, "", "");
    }

    public void reset() {
        clearRefreshToken();
        start();
    }
}
