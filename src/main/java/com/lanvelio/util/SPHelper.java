/*
 * Stores and reads single values in the private "app_config" SharedPreferences file, picking the
 * typed Editor method or getter from the runtime type of the value or default passed in. Short and
 * Byte use int storage and Double uses float storage, so readers must pass a default of a matching
 * type. Each write is committed synchronously.
 */
package com.lanvelio.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static void putPreference(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Short) {
            // Short and Byte widen to int, so getPreference returns an Integer for them.
            editor.putInt(key, (Short) object);
        } else if (object instanceof Byte) {
            editor.putInt(key, (Byte) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Double) {
            // Narrowed to float, so 0.1 stored reads back as 0.1f, about 0.10000000149.
            editor.putFloat(key, (float) (double) (Double) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        }
        // Any other type, including null, puts nothing into the editor, but commit still runs;
        // commit blocks until the write finishes.
        editor.commit();
    }

    public static Object getPreference(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSharedPreferences(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Short) {
            return sp.getInt(key, (Short) defaultObject);
        } else if (defaultObject instanceof Byte) {
            return sp.getInt(key, (Byte) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Double) {
            return sp.getFloat(key, (float) (double) (Double) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        }
        // Reached when the default is null or of an unlisted type, so the stored value cannot be
        // fetched that way.
        return null;
    }

    public static void removePreference(Context context, String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        sharedPreferences.edit().remove(key).commit();
    }

}
