/*
 * Downloads the firmware file after the user confirms, then hands off to the push step. A button
 * click first checks both power levels. handle then builds a fresh HeadsetDownloader from the
 * context's URL and md5Code and starts it, and a retry click restarts the existing downloader.
 * When the downloader reports a non-empty file path, the path is stored in StateContext and the
 * push state is set and run at once.
 */
package com.selritec.azero.azeromobile.ui.activity.headset.ota

import android.text.TextUtils
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.system.TaAudioManager
import com.selritec.azero.lib_update.HeadsetDownloadCallBack
import com.selritec.azero.lib_update.HeadsetDownloader

/**
 * 下载
 */
internal class OtaDownloadState(stateContext: StateContext) : AbsOtaState(stateContext) {
    private val TAG = "OtaDownloadState"

    private val LOW_BATTERY_LIMIT = 3
    private var headsetDownloader: HeadsetDownloader? = null

    override fun handle() {
        DebugLog.d(TAG, "handle ")
        initDownloader()
        stateContext.otaView.onDownloadStart()
        DebugLog.d(TAG, "start download ")
        headsetDownloader!!.start()
    }

    override fun next() {
        setAndHandleNextState(OtaPushState(stateContext))
    }

    override fun handleBtnClick() {
        DebugLog.d(TAG, "handleBtnClick ")
        val curTaState = TaAudioManager.curTaState
        val powerL = curTaState.powerL
        val powerR = curTaState.powerR
        // Both sides must be above LOW_BATTERY_LIMIT, so powerL 5 with powerR 3 shows the low
        // battery tip, since 3 is not above 3.
        if (powerL > LOW_BATTERY_LIMIT && powerR > LOW_BATTERY_LIMIT) {
            handle()
        } else {
            stateContext.otaView.onBatteryLowTip()
        }
    }

    override fun handleStateBtnClick() {
        DebugLog.d(TAG, "handleStateBtnClick ")
        stateContext.otaView.onDownloadStart()
        DebugLog.d(TAG, "retry start download ")
        // Reuses the downloader created in handle, so handle must have run first or the !! throws.
        headsetDownloader!!.start()
    }

    fun initDownloader() {
        DebugLog.d(TAG, "initDownloader ")
        headsetDownloader = HeadsetDownloader(stateContext.context, stateContext.firmwareUrl,
                stateContext.md5Code, false, object : HeadsetDownloadCallBack{
            override fun downloadProgress(progress: Int) {
                stateContext.otaView.onDownloadProgress(progress)
            }

            override fun downloadException(msg: String) {
                DebugLog.d(TAG, "downloadException $msg")
                stateContext.otaView.onDownloadEnd(false)
            }

            // An empty path counts as a failed download, and the state stays here so the user can
            // retry.
            override fun onInstallStart(filePath: String) {
                if (TextUtils.isEmpty(filePath)) {
                    stateContext.otaView.onDownloadEnd(false)
                    return
                }
                stateContext.filePath = filePath
                stateContext.otaView.onDownloadEnd(true)
                next()
            }



        })
    }


}
