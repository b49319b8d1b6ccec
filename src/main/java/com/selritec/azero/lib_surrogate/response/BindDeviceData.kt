/*
 * Wraps a single device id string, and instances compare equal by that id.
 */
package com.selritec.azero.lib_surrogate.response

data class BindDeviceData(val deviceId: String)
