package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Weibo SDK (no served artifact has this API): holds the app key and tells
 * whether the Weibo app is installed. Only the calls the app makes.
 */
public class WbSdk {

    /** The Weibo app's package, the one the share intents go to. */
    public static final String WB_PACKAGE = "com.sina.weibo";

    static String appKey;

    public static void install(Context context, String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static boolean isWbInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WB_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
