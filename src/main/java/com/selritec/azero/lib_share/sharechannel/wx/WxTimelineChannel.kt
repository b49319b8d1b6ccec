/*
 * Posts content to the WeChat timeline scene and skips the send when createWxReq returns null. The
 * transaction tag joins WX_TIMELINE_ with the share type, for example WX_TIMELINE_WEB_PAGE.
 */
package com.selritec.azero.lib_share.sharechannel.wx

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.io.IOException

/**
 * 分享到朋友圈
 */
class WxTimelineChannel constructor(context: Context) : AbstractWxShareChannel(context) {

    @Throws(IOException::class)
    override fun rawShare(wxApi: IWXAPI) {
        val req = createWxReq()

        req?.also {
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            req.transaction = "WX_TIMELINE_$shareType"
            wxApi.sendReq(req)
        }
    }
}
