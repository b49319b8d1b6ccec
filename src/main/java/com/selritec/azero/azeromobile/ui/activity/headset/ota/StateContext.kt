/*
 * Holds the current OTA state and the data the states pass along: md5Code from the version check,
 * filePath from the download, and isOtaSuc from the push. init starts with the version check, and
 * button clicks and handleNextState are forwarded to whichever state is current.
 */
package com.selritec.azero.azeromobile.ui.activity.headset.ota

import android.content.Context
import com.lanvelio.util.SPHelper
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.log.DebugLog

class StateContext(val context: Context, val otaView: IOtaView) {

    private val TAG = "StateContext"
    var otaState: AbsOtaState? = null

    var md5Code: String? = null
    var filePath: String? = null
    var isOtaSuc = false
    // OTA
    var otaManager: OtaManager? = null
    /**
     * This is the version sent to the checker, so set it before init.
     */
    var curVersion: String? = null
    // Where version.json and the firmware are served: setting "key_firmware_url", else the resource
    val firmwareUrl get() = SPHelper.getPreference(context, "key_firmware_url", context.getString(R.string.headset_firmware_url)) as String

    fun init() {
        otaState = OtaInitState(this)
        otaState!!.handle()
    }



    fun setAndHandleNextState(state: AbsOtaState) {
        DebugLog.d(TAG, "setNextState $state")
        otaState = state
        otaState!!.handle()
    }

    fun setNextState(state: AbsOtaState) {
        DebugLog.d(TAG, "setNextState $state")
        otaState = state
    }

    fun handleNextState() {
        otaState?.next()
    }

    fun handleBtnClick() {
        otaState?.handleBtnClick()
    }

    fun handleStateBtnClick() {
        otaState?.handleStateBtnClick()
    }



}
