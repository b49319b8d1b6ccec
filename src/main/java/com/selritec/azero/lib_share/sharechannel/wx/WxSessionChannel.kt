/*
 * Sends content to a WeChat chat. A null request from createWxReq means nothing is sent. The
 * transaction tag is WX_SESSION_ plus the type, such as WX_SESSION_MESSAGE.
 */
package com.selritec.azero.lib_share.sharechannel.wx

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.io.IOException

class WxSessionChannel constructor(context: Context) : AbstractWxShareChannel(context) {
    @Throws(IOException::class)
    override fun rawShare(wxApi: IWXAPI) {
        val req = createWxReq()

        req?.also {
            req.scene = SendMessageToWX.Req.WXSceneSession
            req.transaction = "WX_SESSION_$shareType"
            wxApi.sendReq(req)
        }
    }
}
