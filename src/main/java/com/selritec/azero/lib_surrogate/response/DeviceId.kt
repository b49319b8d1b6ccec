/*
 * Holds one deviceId, and though it is shaped like BindDeviceData, the two types never compare
 * equal.
 */
package com.selritec.azero.lib_surrogate.response

data class DeviceId(val deviceId: String)
