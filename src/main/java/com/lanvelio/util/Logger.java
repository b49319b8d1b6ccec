/*
 * Wraps android.util.Log: each upper-case method forwards to its lower-case twin with the tag
 * "Logger", and each lower-case method logs only while DEBUG is true.
 */
package com.lanvelio.util;

import android.util.Log;

public class Logger {

    /**
     * A compile-time constant, so setting it false lets the compiler drop every guarded Log call.
     */
    public static final boolean DEBUG = true;

    private static final String TAG = Logger.class.getSimpleName();

    public static void V(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if(DEBUG) Log.v(tag, msg);
    }

    public static void D(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if(DEBUG) Log.d(tag, msg);
    }

    public static void I(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if(DEBUG) Log.i(tag, msg);
    }

    public static void W(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if(DEBUG) Log.w(tag, msg);
    }

    public static void E(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if(DEBUG) Log.e(tag, msg);
    }

}
