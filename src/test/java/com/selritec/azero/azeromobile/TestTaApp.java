package com.selritec.azero.azeromobile;

import android.provider.Settings;

/**
 * Robolectric runs this in place of TaApp (its "Test" + application class name rule): the
 * emulated device has no ANDROID_ID, which a real device always has and TaApp reads.
 */
public class TestTaApp extends TaApp {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b7c1d9e8a4b3c");
        super.onCreate();
    }
}
