/*
 * Saves content to WeChat favourites. When the request cannot be built, nothing is sent. The
 * transaction tag carries the share type, for example WX_FAVOURITE_IMAGE.
 */
package com.selritec.azero.lib_share.sharechannel.wx

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.io.IOException

class WxFavouriteChannel(context: Context) : AbstractWxShareChannel(context) {
    @Throws(IOException::class)
    override fun rawShare(wxApi: IWXAPI) {
        val req = createWxReq()

        req?.also {
            req.scene = SendMessageToWX.Req.WXSceneFavorite
            req.transaction = "WX_FAVOURITE_$shareType"
            wxApi.sendReq(req)
        }
    }
}
