/*
 * Carries a single flag, isConnected, for a Bluetooth connection change.
 */
package com.selritec.azero.azeromobile.ui.activity.headset.event

class BlueToothConEvent(
        val isConnected: Boolean)
