/*
 * Rebinds to the remote service when the started broadcast arrives, provided the manager already
 * exists; other actions are ignored.
 */
package com.veltavo.carmusicserviceclient.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MiguServiceStartedReceiver extends BroadcastReceiver {

    public static final String SERVICE_STARTED = "com.veltavo.miguservice_started";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (SERVICE_STARTED.equals(action)) {
            LogUtils.e("MiguServiceStartedReceiver", "receive the miguservice_started msg!");
            // Before init no manager exists, so the broadcast is dropped; when already connected,
            // bindRemoteService returns without rebinding.
            if (MiguSDKManager.getInstance() != null) {
                MiguSDKManager.getInstance().bindRemoteService();
                LogUtils.e("MiguServiceStartedReceiver", "receive the miguservice_started msg and bind to servcie!");
            }
        }
    }
}
