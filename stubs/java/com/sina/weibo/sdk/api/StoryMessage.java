package com.sina.weibo.sdk.api;

import android.net.Uri;

/**
 * Stand-in for the Weibo SDK: an image or a video posted as a story.
 */
public class StoryMessage {
    private Uri imageUri;
    private Uri videoUri;

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public Uri getVideoUri() {
        return videoUri;
    }
}
