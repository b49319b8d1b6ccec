package com.selritec.azero.azeromobile.system

import com.solvavan.sdk.AzeroManager

/**
 * Tells the engine which listening mode the app is in (headset conversation or live translation).
 */
object LocaleModeHandle {
    enum class LocaleMode { HEADSET, TRANSLATE }

    fun switchLocaleMode(mode: LocaleMode) {
        AzeroManager.getInstance().changeLocaleMode(mode.name, "ON")
    }
}
