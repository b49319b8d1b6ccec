/*
 * Base for WeChat share targets: it gathers content through chained setters, turns it into a
 * send-message request and leaves the target scene to subclasses. share() checks that an app id is
 * configured and that WeChat is installed, then calls rawShare. In each subclass, rawShare calls
 * createWxReq and sends the result. createWxReq picks the media object from shareType, then
 * buildThumb attaches thumbnail bytes from the same stored fields. The fields persist between
 * calls, so a reused instance shares the values set earlier.
 */
package com.selritec.azero.lib_share.sharechannel.wx

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.selritec.azero.lib_common.extensions.toByteArray
import com.selritec.azero.lib_common.extensions.toast
import com.selritec.azero.lib_share.AzeroShare
import com.selritec.azero.lib_share.sharechannel.IShareChannel
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMusicObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.IOException

private const val TAG = "WxShareChannel"

abstract class AbstractWxShareChannel constructor(protected val context: Context) : IShareChannel {
    private var title: String? = null
    private var content: String? = null
    private var image: Bitmap? = null
    private var thumb: Bitmap? = null
    /**
     * Both thumbnail sizes default to -1, which means the thumbnail is not scaled.
     */
    private var thumbWidth = -1
    private var thumbHeight = -1
    private var url: String? = null

    /**
     * This is protected so that subclasses can put the type into the request's transaction tag. It
     * defaults to a plain text message.
     */
    protected var shareType = ShareType.MESSAGE

    fun title(title: String): AbstractWxShareChannel {
        this.title = title
        return this
    }

    fun content(content: String): AbstractWxShareChannel {
        this.content = content
        return this
    }

    fun image(image: Bitmap): AbstractWxShareChannel {
        this.image = image
        return this
    }

    fun thumb(thumb: Bitmap): AbstractWxShareChannel {
        this.thumb = thumb
        return this
    }

    fun thumbScale(thumbWidth: Int, thumbHeight: Int): AbstractWxShareChannel {
        this.thumbWidth = thumbWidth
        this.thumbHeight = thumbHeight
        return this
    }

    fun url(url: String): AbstractWxShareChannel {
        this.url = url
        return this
    }

    fun type(shareType: ShareType): AbstractWxShareChannel {
        this.shareType = shareType
        return this;
    }

    /**
     * Returns null, after logging, when the chosen type lacks its required input: a bitmap for
     * IMAGE, or a url for MUSIC, VIDEO and WEB_PAGE. Title and content are copied into every
     * message, whatever the type.
     */
    @Throws(IOException::class)
    fun createWxReq(): SendMessageToWX.Req? {
        val req = SendMessageToWX.Req()

        val mediaMessage = WXMediaMessage().apply {
            title = this@AbstractWxShareChannel.title
            description = content
        }

        val mediaObject = when (shareType) {
            ShareType.MESSAGE -> {
                WXTextObject().apply {
                    text = content
                }
            }
            ShareType.IMAGE -> {
                // The full image is preferred, and the thumb is shared as the image only when no
                // image was set.
                val bitmap: Bitmap? = image ?: thumb
                if (bitmap == null) {
                    Log.e(TAG, "create wx share req failed, type is ${ShareType.IMAGE}, but image and thumb are null!")
                    return null
                }
                // Without a thumb of its own, the shared bitmap becomes the thumb on the channel, and
                // it stays set for later calls on this instance.
                thumb = thumb ?: bitmap
                WXImageObject(bitmap)
            }
            ShareType.MUSIC -> {
                if (url == null) {
                    Log.e(TAG, "create wx share req failed, type is ${ShareType.MUSIC}, but url is null!")
                    return null
                }
                WXMusicObject().apply {
                    musicUrl = url
                }
            }
            ShareType.VIDEO -> {
                if (url == null) {
                    Log.e(TAG, "create wx share req failed, type is ${ShareType.VIDEO}, but url is null!")
                    return null
                }
                WXVideoObject().apply {
                    videoUrl = url
                }
            }
            ShareType.WEB_PAGE -> {
                if (url == null) {
                    Log.e(TAG, "create wx share req failed, type is ${ShareType.WEB_PAGE}, but url is null!")
                    return null
                }
                WXWebpageObject().apply {
                    webpageUrl = url
                }
            }
        }

        mediaMessage.mediaObject = mediaObject
        buildThumb(mediaMessage);

        req.message = mediaMessage
        return req
    }

    @Throws(IOException::class)
    private fun buildThumb(mediaMessage: WXMediaMessage) {
        if (shareType == ShareType.MESSAGE) {
            return
        }

        // Here the thumb wins over the full image, the reverse of the IMAGE choice above. With
        // neither one set, thumbData is left unset.
        var bitmap = thumb ?: image

        bitmap?.also {
            // Scaling happens only when both sizes are positive, and it scales to exactly those
            // sizes, so the aspect ratio is not kept. For example, thumbScale(150, 150) turns a
            // 1080x1920 bitmap into 150x150.
            if (thumbWidth > 0 && thumbHeight > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap!!, thumbWidth, thumbHeight, true)
            }
            mediaMessage.thumbData = bitmap?.toByteArray()
        }
    }

    @Throws(IOException::class)
    abstract fun rawShare(wxApi: IWXAPI)

    override fun share() {
        // Configuration is checked first, so a missing app id throws even when WeChat is not
        // installed. An uninstalled app only shows a toast.
        if (AzeroShare.shareConfig.wxAppId.isNullOrEmpty()) {
            throw RuntimeException("please config AzeroShare.shareConfig.wxAppId")
        }

        val wxApi = WXAPIFactory.createWXAPI(context.applicationContext, AzeroShare.shareConfig.wxAppId, true)

        // 判断是否安装微信客户端
        if (!wxApi.isWXAppInstalled) {
            toast(context, "微信应用未安装")
            return
        }

        rawShare(wxApi)
    }
}
