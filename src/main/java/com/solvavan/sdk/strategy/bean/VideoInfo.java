package com.solvavan.sdk.strategy.bean;

/**
 * The request handed to the video app as Gson JSON: an operation (OPEN or QUERY) and its tags.
 */
public class VideoInfo {
    private String operation;
    private String tags;

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
