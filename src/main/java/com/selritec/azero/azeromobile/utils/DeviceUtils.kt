/*
 * Exposes the device's model and brand straight from android.os.Build.
 */
package com.selritec.azero.azeromobile.utils

import android.os.Build

object DeviceUtils {
    val deviceModel: String
        get() = Build.MODEL

    val deviceBrand: String
        get() = Build.BRAND
}
