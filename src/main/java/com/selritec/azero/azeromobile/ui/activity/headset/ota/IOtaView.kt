/*
 * Screen callbacks that the OTA states drive in order: version request, update info, download
 * progress, push progress, then the final result or a low-battery tip.
 */
package com.selritec.azero.azeromobile.ui.activity.headset.ota

interface IOtaView {
    fun showUpdateView(version: String)
    fun onRequestStart()
    fun onRequestEnd()
    fun onDownloadStart()
    fun onDownloadProgress(progress: Int)
    fun onDownloadEnd(isSuc: Boolean)
    fun onPushStart()
    fun onPushProgress(progress: Int)
    fun onPushEnd()
    fun onUpgradeFail()
    fun onUpgradeSuc()
    fun onBatteryLowTip()
}
