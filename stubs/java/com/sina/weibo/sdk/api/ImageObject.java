package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK: an image, as bytes or as a path.
 */
public class ImageObject {
    public byte[] imageData;
    public String imagePath;
}
