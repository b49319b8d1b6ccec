/*
 * Shares a single image or video to a Weibo story through the Weibo share handler. Chained setters
 * store the values, and share() reads them. share() returns after a toast if Weibo is not
 * installed, and it throws if the context has no Activity. A bitmap is first written to a file so
 * that the story can refer to it by Uri.
 */
package com.selritec.azero.lib_share.sharechannel.wb

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.api.StoryMessage
import com.sina.weibo.sdk.share.WbShareHandler
import com.selritec.azero.lib_common.extensions.findActivity
import com.selritec.azero.lib_common.extensions.toFile
import com.selritec.azero.lib_common.extensions.toast
import com.selritec.azero.lib_share.sharechannel.IShareChannel
import java.io.IOException

class WbStoryChannel constructor(private val context: Context) : IShareChannel{
    private var image: Bitmap? = null
    private var imageUri: Uri? = null
    private var videoUri: Uri? = null

    fun image(image: Bitmap): WbStoryChannel {
        this.image = image
        return this
    }

    fun imageUri(imageUri: Uri): WbStoryChannel {
        this.imageUri = imageUri
        return this
    }

    fun imageUri(imageUri: String): WbStoryChannel {
        this.imageUri = Uri.parse(imageUri)
        return this
    }

    fun videoUri(videoUri: Uri): WbStoryChannel {
        this.videoUri = videoUri
        return this
    }

    fun videoUri(videoUri: String): WbStoryChannel {
        this.videoUri = Uri.parse(videoUri)
        return this
    }

    /**
     * 分享到微博Story，优先使用图片uri，其次是图片，最后是视频。
     */
    @Throws(IOException::class)
    override fun share() {
        if (!WbSdk.isWbInstall(context)) {
            toast(context, "微博应用未安装")
            return
        }

        val activity = findActivity(context) ?: throw RuntimeException("only support activity context.")

        // When no field is set, the when block matches nothing and an empty story message is sent.
        val storyMessage = StoryMessage()
        when {
            // 图片uri
            imageUri != null -> {
                storyMessage.setImageUri(imageUri)
            }
            // 图片
            image != null -> {
                // A missing external files directory ends the share with an exception. The bitmap
                // is saved there under weibo/shareImage.png, the same path on every share.
                val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: throw NullPointerException()
                val file = image!!.toFile("${dir.path}/weibo/shareImage.png")
                // If writing the file yields null, the story gets a null image Uri and the share
                // still goes ahead.
                storyMessage.setImageUri(if (file != null) Uri.fromFile(file) else null)
            }
            // 视频
            videoUri != null -> {
                storyMessage.setVideoUri(videoUri)
            }
        }

        val shareHandler = WbShareHandler(activity)
        shareHandler.registerApp()
        shareHandler.shareToStory(storyMessage);
    }
}
