/*
 * Static helpers that read and write single values in a named SharedPreferences file opened in
 * private mode. Every write opens the file, takes one editor, optionally clears the whole file,
 * puts the value and calls commit, which writes synchronously on the calling thread. Every read
 * returns the caller's default when the key is absent.
 */
package com.selritec.azero.azeromobile.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SpHelper {

    /**
     * The private constructor keeps the class from being instantiated, so it is used only through
     * its static methods.
     */
    private SpHelper() {
    }

    public static void putData(Context mContext, String fileName, String key, String value, boolean isClear) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The editor applies clear before any put in the same commit, whatever the call order.
        // With isClear true, the file ends up holding only this key.
        if (isClear) {
            editor.clear();
        }
        editor.putString(key, value);
        editor.commit();
    }

    public static void putData(Context mContext, String fileName, Map<String, String> value, boolean isClear) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (isClear) {
            editor.clear();
        }
        // Every map entry is written as a string in one single commit. With isClear true, the file
        // ends up holding exactly the map's entries.
        for (String key : value.keySet()) {
            editor.putString(key, value.get(key));
        }
        editor.commit();
    }

    public static String getData(Context mContext, String fileName, String key, String defaultname) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // If the key holds a non-string value, getString throws ClassCastException instead of
        // returning the default.
        return sp.getString(key, defaultname);
    }

    public static void putBooleanData(Context mContext, String fileName, String key, Boolean value, Boolean isClear) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // isClear is a boxed Boolean, so passing null throws NullPointerException on unboxing. The
        // same holds for value here and for isClear in the int, float and long writers.
        if (isClear) {
            editor.clear();
        }
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBooleanData(Context mContext, String fileName, String key, boolean defaultname) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultname);
    }

    public static void putIntData(Context mContext, String fileName, String key, int value, Boolean isClear) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (isClear) {
            editor.clear();
        }
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntData(Context mContext, String fileName, String key, int defaultname) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultname);
    }

    public static void putFloatData(Context mContext, String fileName, String key, float value, Boolean isClear) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (isClear) {
            editor.clear();
        }
        editor.putFloat(key, value);
        editor.commit();
    }

    public static float getFloatData(Context mContext, String fileName, String key, float defaultname) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultname);
    }

    public static void putLongData(Context mContext, String fileName, String key, long value, Boolean isClear) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (isClear) {
            editor.clear();
        }
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLongData(Context mContext, String fileName, String key, long defaultname) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getLong(key, defaultname);
    }

    /**
     * Empties the whole file in one synchronous commit, after which every read returns its
     * default.
     */
    public static void clearData(Context mContext, String fileName) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}
