/*
 * Reports the device's connectivity to the engine. The constructor registers a receiver for
 * connectivity broadcasts; each broadcast re-reads the active network and pushes the result.
 * getNetworkStatus maps the active network to connected, connecting or disconnected, and
 * unregister stops the updates.
 */
package com.solvavan.sdk.impl.NetworkInfoProvider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvavan.platforms.network.NetworkInfoProvider;

/**
 * Tells the engine the device's network state, now and on every connectivity change, until
 * unregister().
 */
public class NetworkInfoProviderHandler extends NetworkInfoProvider {
    private final Context mContext;
    /**
     * Ignores the intent's extras and re-queries the current state on each broadcast.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            networkStatusChanged(getNetworkStatus());
        }
    };

    public NetworkInfoProviderHandler(Context context) {
        mContext = context.getApplicationContext();
        // CONNECTIVITY_ACTION is sticky, so registering delivers the current state right away.
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public NetworkStatus getNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager, or no active network, counts as DISCONNECTED.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return NetworkStatus.DISCONNECTED;
        }
        // A network that is connecting but not yet connected reports CONNECTING.
        return info.isConnected() ? NetworkStatus.CONNECTED
                : info.isConnectedOrConnecting() ? NetworkStatus.CONNECTING : NetworkStatus.DISCONNECTED;
    }

    public void unregister() {
        // Must pair with the constructor's registration; Android throws on a second unregister of
        // the same receiver.
        mContext.unregisterReceiver(mReceiver);
    }
}
