/*
 * Carries a list of Device records, and equality compares list contents in order.
 */
package com.selritec.azero.lib_surrogate.response

data class BindDevicesData(val deviceList: List<Device>)
