/*
 * Asks the server whether the headset firmware needs an update, and on a positive answer records
 * the md5 and shows the new version. Its next only sets the download state without running it, so
 * the download waits for the user's button click.
 */
package com.selritec.azero.azeromobile.ui.activity.headset.ota

import android.text.TextUtils
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.lib_update.HeadsetDownloader
import com.selritec.azero.lib_update.HeadsetVersionChecker

/**
 * 升级初始化，监测版本，显示升级信息
 */
internal class OtaInitState(stateContext: StateContext) : AbsOtaState(stateContext) {
    private val TAG = "OtaInitState"

    private var headsetVersionChecker: HeadsetVersionChecker? = null

    override fun handle() {
        stateContext.otaView.onRequestStart()
        checkVersionAndUpdate()
    }

    override fun next() {
        setNextState(OtaDownloadState(stateContext))
    }

    private fun checkVersionAndUpdate() {
        DebugLog.d(TAG, "检查&并进行更新！")
        headsetVersionChecker = HeadsetVersionChecker(stateContext.context, stateContext.firmwareUrl)
        headsetVersionChecker!!.checkoutVerion(stateContext.curVersion,
                HeadsetDownloader.VersionUpdateListener { needUpdate, updateContent, md5 ->
                    DebugLog.d(TAG, "updateCallback needUpdate $needUpdate")
                    stateContext.otaView.onRequestEnd()
                    // When no update is needed or the md5 is empty, only onRequestEnd is shown and
                    // the flow stays in this state.
                    if (needUpdate && !TextUtils.isEmpty(md5)) {
                        DebugLog.d(TAG, "md5 check right, start download")
                        // The md5 is kept for OtaDownloadState, which passes it to the downloader.
                        stateContext.md5Code = md5
                        // 显示
                        stateContext.otaView.showUpdateView(headsetVersionChecker!!.updateVersion)
                        next()
                    }
                })
    }


}
