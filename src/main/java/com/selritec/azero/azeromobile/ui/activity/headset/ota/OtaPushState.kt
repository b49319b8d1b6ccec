/*
 * Sends the downloaded file to the headset through OtaManager and forwards push progress to the
 * view. The OTA result is saved in StateContext, and the result state is then run immediately.
 */
package com.selritec.azero.azeromobile.ui.activity.headset.ota

import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.system.TaAudioManager

/**
 * 升级推送状态
 */
internal class OtaPushState(stateContext: StateContext) : AbsOtaState(stateContext) {
    private val TAG = "OtaPushState"

    override fun handle() {
        // With no headset connection nothing is pushed and no view callback fires, so the flow
        // stays here.
        if (!TaAudioManager.curTaState.isConnected) {
            return
        }
        DebugLog.d(TAG, "setOtaFilePath " + stateContext.filePath)
        // If otaManager is null, both calls are skipped but onPushStart is still shown, and no
        // result will arrive.
        stateContext.otaManager?.setOtaFilePath(stateContext.filePath)
        stateContext.otaView.onPushStart()
        stateContext.otaManager?.startOTA(object : OnOtaPushCallback {
            override fun onProgress(progress: Int) {
                DebugLog.d(TAG, "onProgress $progress")
                stateContext.otaView.onPushProgress(progress)
            }

            override fun onOtaMessage(msg: String) {
                DebugLog.d(TAG, "onOtaMessage $msg")
            }

            override fun onOtaResult(isSuc: Boolean) {
                DebugLog.d(TAG, "onOtaResult $isSuc")
                stateContext.isOtaSuc = isSuc
                next()
            }


        })


    }

    override fun next() {
        setAndHandleNextState(OtaResultState(stateContext))
    }
}
