package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK: one share's text and media.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public VideoSourceObject videoSourceObject;
}
