/*
 * Immutable set of runtime values nested in Device, with all eleven properties non-null and volume
 * the only Int.
 */
package com.selritec.azero.lib_surrogate.response

data class RuntimeInfo(
    val volume: Int,
        val firmwareVersion: String,
        val wifiSsid: String,
        val wifiActive: Boolean,
        val bluetoothActive: Boolean,
        val imei: String,
        val cmei: String,
        val cuei: String,
        val mac: String,
        val deviceSN: String,
        val ip: String
)
