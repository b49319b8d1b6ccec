package com.solvavan.sdk.strategy.bean;

/**
 * The request sent to the video app as JSON: an operation (OPEN or QUERY) and the search tags.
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
