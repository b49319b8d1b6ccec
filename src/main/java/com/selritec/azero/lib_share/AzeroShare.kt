package com.selritec.azero.lib_share

import android.content.Context
import com.selritec.azero.lib_share.sharechannel.wb.WbMultiChannel
import com.selritec.azero.lib_share.sharechannel.wx.WxSessionChannel
import com.selritec.azero.lib_share.sharechannel.wx.WxTimelineChannel

/**
 * Entry to the share channels: each call gives a fresh builder for one share.
 */
class AzeroShare(private val context: Context) {

    companion object {
        /** Set once where the app starts. */
        @JvmStatic
        val shareConfig = ShareConfig()
    }

    class ShareConfig {
        var wxAppId: String? = null
    }

    fun wxSession() = WxSessionChannel(context)

    fun wxTimeline() = WxTimelineChannel(context)

    fun wbMultiMessage() = WbMultiChannel(context)
}
