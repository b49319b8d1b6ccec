package com.selritec.azero.azeromobile;

import android.content.ComponentName;
import android.provider.Settings;

import com.veltavo.carmusic.MiguMusicServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs this in place of TaApp (its "Test" + application class name rule): the
 * emulated device has no ANDROID_ID, which a real device always has and TaApp reads. It has the
 * Migu music app that the launcher's music source binds (Robolectric would hand it a null binder).
 */
public class TestTaApp extends TaApp {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b7c1d9e8a4b3c");
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName("com.migu.wear",
                "com.veltavo.carmusic.playmusic.PlayMusicService"), new MiguMusicServiceStandIn());
        super.onCreate();
    }
}
