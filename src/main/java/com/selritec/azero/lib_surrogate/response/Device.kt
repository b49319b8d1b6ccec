/*
 * Immutable device record that nests a RuntimeInfo, and every field is non-null, so each must be
 * supplied.
 */
package com.selritec.azero.lib_surrogate.response

data class Device(
    val deviceId: String,
    val userId: String, val name: String, val productId: String,
    val createdTime: String, val activeTime: String, val active: Boolean,
    val runtimeInfo: RuntimeInfo, val lightState: Boolean, val onlineState: Int, val clientId: String
)
