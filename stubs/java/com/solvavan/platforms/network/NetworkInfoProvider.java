// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.network;

import com.solvavan.platforms.core.PlatformInterface;

/** The device's network state, asked for by the engine and pushed by the app on change. */
public abstract class NetworkInfoProvider extends PlatformInterface {
    public enum NetworkStatus { UNKNOWN, DISCONNECTED, DISCONNECTING, CONNECTED, CONNECTING }

    public abstract NetworkStatus getNetworkStatus();

    public void networkStatusChanged(NetworkStatus status) {
        if (engine != null) {
            engine.onNetworkStatus(status == NetworkStatus.CONNECTED);
        }
    }
}
