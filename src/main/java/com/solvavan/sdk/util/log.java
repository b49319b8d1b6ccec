package com.solvavan.sdk.util;

import android.util.Log;

/**
 * The SDK's logger: every message goes out under one tag, filtered by the level set with setLogLevel
 * (an android.util.Log priority, Log.VERBOSE by default).
 */
public class log {

    private static final String TAG = "AzeroSDK";

    private static int sLogLevel = Log.VERBOSE;

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    public static void d(String msg) {
        print(Log.DEBUG, msg);
    }

    public static void i(String msg) {
        print(Log.INFO, msg);
    }

    public static void w(String msg) {
        print(Log.WARN, msg);
    }

    public static void e(String msg) {
        print(Log.ERROR, msg);
    }

    private static void print(int priority, String msg) {
        if (priority >= sLogLevel) Log.println(priority, TAG, String.valueOf(msg));
    }
}
