package com.selritec.azero.azeromobile;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.selritec.azero.azeromobile.manager.ActivityLifecycleManager;
import com.selritec.azero.lib_share.AzeroShare;
import com.sina.weibo.sdk.WbSdk;

/**
 * The Application: holds the app context, the ids the voice engine and the backend know this
 * device by, and the app-wide switches the screens share.
 */
public class TaApp extends Application {

    private static final String PREFS = "ta_app";
    private static final String KEY_FIRST_INSTALLED = "first_installed";

    public static TaApp application;
    public static String productId;
    public static String clientId;
    public static String azeroDeviceSn;
    /** Whether voice input may start; the guide turns it off while it types its greeting. */
    public static boolean enableAsr = true;
    private static boolean helloSkill = true;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        productId = getString(R.string.product_id);
        clientId = getString(R.string.client_id);
        azeroDeviceSn = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AzeroShare.getShareConfig().setWxAppId(getString(R.string.wx_app_id));
        WbSdk.install(this, getString(R.string.wb_app_key));
        registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
    }

    public static void setEnableAsr(boolean enable) {
        enableAsr = enable;
    }


    public static void setHelloSkill(boolean hello) {
        helloSkill = hello;
    }

    /** True until the first-run guide has been shown on this installation. */
    public static boolean isFirstInstalledForThisTime() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_FIRST_INSTALLED, true);
    }

    public static void setFirstInstalledForThisTime(boolean first) {
        application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_FIRST_INSTALLED, first).apply();
    }
}
