package com.selritec.azero.azeromobile.ui.activity.headset.ota

/**
 * Only onOtaResult advances the flow; OtaPushState merely logs messages.
 */
interface OnOtaPushCallback {
    /**
     * 推送过程进度
     *
     * @param progress
     */
    fun onProgress(progress: Int)

    /**
     * 过程状态日志反馈
     *
     * @param msg
     */
    fun onOtaMessage(msg: String)

    /**
     * 推送结果
     *
     * @param isSuc 是否升级成功
     */
    fun onOtaResult(isSuc: Boolean)
}
