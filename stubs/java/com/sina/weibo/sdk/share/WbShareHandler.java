package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.StoryMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK: hands a share to the Weibo app as an ACTION_SEND intent, with the
 * app key that WbSdk.install set.
 */
public class WbShareHandler {

    public static final String EXTRA_APP_KEY = "com.sina.weibo.sdk.APP_KEY";
    public static final String EXTRA_IMAGE_DATA = "com.sina.weibo.sdk.IMAGE_DATA";
    public static final String EXTRA_STORY = "com.sina.weibo.sdk.STORY";

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void registerApp() {
        if (WbSdk.getAppKey() == null) {
            throw new IllegalStateException("WbSdk.install has not been called");
        }
        registered = true;
    }

    /**
     * onlyClient is ignored here, and the intent always names the Weibo app's package. In the
     * library, false lets a share go ahead without the app installed.
     */
    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        Intent intent = newIntent("text/plain");
        if (message.textObject != null) {
            intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
        }
        if (message.imageObject != null) {
            intent.setType("image/*");
            if (message.imageObject.imageData != null) {
                intent.putExtra(EXTRA_IMAGE_DATA, message.imageObject.imageData);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(message.imageObject.imagePath));
            }
        } else if (message.videoSourceObject != null) {
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, message.videoSourceObject.videoPath);
        }
        activity.startActivity(intent);
    }

    public void shareToStory(StoryMessage message) {
        Uri uri = message.getImageUri() != null ? message.getImageUri() : message.getVideoUri();
        Intent intent = newIntent(message.getImageUri() != null ? "image/*" : "video/*")
                .putExtra(EXTRA_STORY, true)
                .putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(intent);
    }

    private Intent newIntent(String type) {
        if (!registered) {
            throw new IllegalStateException("registerApp has not been called");
        }
        return new Intent(Intent.ACTION_SEND).setPackage(WbSdk.WB_PACKAGE).setType(type)
                .putExtra(EXTRA_APP_KEY, WbSdk.getAppKey());
    }
}
