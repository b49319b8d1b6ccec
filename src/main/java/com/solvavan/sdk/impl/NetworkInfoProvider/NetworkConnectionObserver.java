package com.solvavan.sdk.impl.NetworkInfoProvider;

import com.solvavan.platforms.network.NetworkInfoProvider;

/**
 * Implemented by code that reacts to connectivity changes; each call carries only the new status.
 */
public interface NetworkConnectionObserver {
    /**
     * Called when there is network connectivity status change.
     * @param networkStatus {@link NetworkInfoProvider.NetworkStatus}
     *
     */
    void onConnectionStatusChanged(NetworkInfoProvider.NetworkStatus networkStatus);
}
