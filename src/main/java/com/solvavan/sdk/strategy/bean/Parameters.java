package com.solvavan.sdk.strategy.bean;

/**
 * The play-context token of a video request (Gson): what to play and how.
 */
public class Parameters {
    private String token;
    private String phoneNumber;
    private String domain;
    private String operation;
    private int episode_number;
    private String videoId;
    private String sourceId;
    private int index;
    private String type;
    private String title;
    private String actor;
    private String director;
    private String date;
    private String region;
    private String language;
    private int season_number;

    public String getToken() {
        return token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDomain() {
        return domain;
    }

    public String getOperation() {
        return operation;
    }

    public int getEpisode_number() {
        return episode_number;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getActor() {
        return actor;
    }

    public String getDirector() {
        return director;
    }

    public String getDate() {
        return date;
    }

    public String getRegion() {
        return region;
    }

    public String getLanguage() {
        return language;
    }

    public int getSeason_number() {
        return season_number;
    }

    @Override
    public String toString() {
        return "Parameters{domain=" + domain + ", operation=" + operation + ", title=" + title + ", type=" + type + ", index=" + index + "}";
    }
}
