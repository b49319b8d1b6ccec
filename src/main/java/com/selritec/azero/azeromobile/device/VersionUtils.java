package com.selritec.azero.azeromobile.device;

import android.content.Context;

import com.selritec.azero.azeromobile.utils.Utils;

public class VersionUtils {
    /** The app's version name, as in the manifest. */
    public static String getVerName(Context context) {
        return Utils.INSTANCE.getVersion(context);
    }
}
