package com.solvavan.sdk.impl.ACM;

import android.util.Log;

import com.solvavan.platforms.iface.AzeroACM;

/**
 * Only logs each directive; nothing else is done with it.
 */
public class AzeroACMHandler extends AzeroACM {
    private static final String TAG = "AzeroACMHandler";
    @Override
    public void handleDirective(String s, String s1) {
        Log.d(TAG, "handleDirective: name = " + s + ", payload = " + s1);
    }
}
