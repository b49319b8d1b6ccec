/*
 * Logs at error level, with a fixed default tag or a given one, unless the public released flag is
 * set.
 */
package com.veltavo.carmusicserviceclient.services;

import android.util.Log;

public class LogUtils {

    private static String TAG = "miguSDK";

    public static void e(String tag, String msg) {
        if (!released) Log.e(tag, msg);
    }

    public static void e(String msg) {
        if (!released) Log.e(TAG, msg);
    }


    public static boolean released = false;
}
