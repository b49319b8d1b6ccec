package com.sina.weibo.sdk.api;

import android.net.Uri;

/**
 * Stand-in for the Weibo SDK: a video by its uri.
 */
public class VideoSourceObject {
    public Uri videoPath;
}
