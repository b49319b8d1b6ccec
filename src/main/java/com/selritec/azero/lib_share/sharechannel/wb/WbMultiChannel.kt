/*
 * Builds a Weibo post from optional text and one media item and hands it to the Weibo share
 * handler. The setters only store values and return the same instance, so calls can be chained,
 * and share() reads whatever was set last. share() needs a context that leads back to an Activity.
 * When the Weibo app is missing, it shows a toast and sends nothing.
 */
package com.selritec.azero.lib_share.sharechannel.wb

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.VideoSourceObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.share.WbShareHandler
import com.selritec.azero.lib_common.extensions.findActivity
import com.selritec.azero.lib_common.extensions.toByteArray
import com.selritec.azero.lib_common.extensions.toast
import com.selritec.azero.lib_share.sharechannel.IShareChannel

class WbMultiChannel constructor(private val context: Context) : IShareChannel{
    private var message: String? = null
    private var title: String? = null
    private var image: Bitmap? = null
    private var imageUri: Uri? = null
    private var videoUri: Uri? = null

    fun title(title: String): WbMultiChannel {
        this.title = title
        return this
    }

    fun message(message: String): WbMultiChannel {
        this.message = message
        return this
    }

    fun image(image: Bitmap): WbMultiChannel {
        this.image = image
        return this
    }

    fun imageUri(imageUri: Uri): WbMultiChannel {
        this.imageUri = imageUri
        return this
    }

    /**
     * The string is parsed into a Uri, and nothing checks that it points to a real resource.
     */
    fun imageUri(imageUri: String): WbMultiChannel {
        this.imageUri = Uri.parse(imageUri)
        return this
    }

    fun videoUri(videoUri: Uri): WbMultiChannel {
        this.videoUri = videoUri
        return this
    }

    fun videoUri(videoUri: String): WbMultiChannel {
        this.videoUri = Uri.parse(videoUri)
        return this
    }

    override fun share() {
        if (!WbSdk.isWbInstall(context)) {
            toast(context, "微博应用未安装")
            return
        }

        // A context that does not lead back to an Activity ends the share with an exception rather
        // than a toast, because the share handler is built from an Activity.
        val activity = findActivity(context) ?: throw RuntimeException("only support activity context.")

        //  如果要分享文本，必须要有文本对象
        val weiboMessage = WeiboMultiMessage()

        // Text is added separately from media, so a post can carry text together with one image or
        // video.
        if (message != null) {
            val textObject = TextObject().apply {
                text = message!!
            }
            weiboMessage.textObject = textObject
        }
        when {
            image != null -> {//  如果要分享图像，通过设置图片对象添加图像
                val imageObject = ImageObject().apply {
                    imageData = image!!.toByteArray()
                }
                weiboMessage.imageObject = imageObject
            }
            imageUri != null -> {
                val imageObject = ImageObject().apply {
                    imagePath = imageUri.toString()
                }
                weiboMessage.imageObject = imageObject
            }
            videoUri != null -> {
                weiboMessage.videoSourceObject = VideoSourceObject().apply {
                    videoPath = videoUri
                }
            }
        }

        val wbShareHandler = WbShareHandler(activity)
        wbShareHandler.registerApp()
        // 第一个参数：组装好的 WeiboMultiMessage 对象
        wbShareHandler.shareMessage(weiboMessage, false)
    }
}
