/*
 * Base for device list items, each giving its span size and layout.
 */
package com.selritec.azero.azeromobile.ui.activity.device

abstract class IDeviceItem() {
    abstract fun getSpanSize(): Int
    abstract fun getLayoutResId(): Int

    var serial = 0
    var deviceName = ""
    var connectStatus = ""
    var onlineStatus = ""//设备在线状态
}
