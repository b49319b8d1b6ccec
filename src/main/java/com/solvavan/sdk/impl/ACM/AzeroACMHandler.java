/*
 * Handles directives arriving through the AzeroACM platform interface by only logging their name
 * and payload.
 */
package com.solvavan.sdk.impl.ACM;

import android.util.Log;

import com.solvavan.platforms.iface.AzeroACM;

public class AzeroACMHandler extends AzeroACM {
    private static final String TAG = "AzeroACMHandler";
    @Override
    public void handleDirective(String name, String payload) {
        Log.d(TAG, "handleDirective: name = " + name + ", payload = " + payload);
    }
}
