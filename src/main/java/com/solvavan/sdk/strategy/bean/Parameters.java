/*
 * Carries video request fields that Gson fills from the JSON; the class has no setters, and
 * toString lists all sixteen fields in declaration order.
 */
package com.solvavan.sdk.strategy.bean;

/**
 * Video request parameters, parsed with Gson from a payload's playContextToken; the field names
 * are the JSON keys.
 */
public class Parameters {

    /**
     * String fields stay null when their key is absent, so callers must check them before use.
     */
    private String domain;
    private String operation;
    private String type;
    private String title;
    private String actor;
    private String director;
    private String date;
    private String region;
    private String language;
    /**
     * Missing keys leave episode_number, season_number and index at 0, so a 0 can't be told apart
     * from an absent value.
     */
    private int episode_number;
    private int season_number;
    private int index;
    private String videoId;
    private String sourceId;
    private String token;
    private String phoneNumber;

    public String getDomain() {
        return domain;
    }

    public String getOperation() {
        return operation;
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

    public int getEpisode_number() {
        return episode_number;
    }

    public int getSeason_number() {
        return season_number;
    }

    public int getIndex() {
        return index;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getToken() {
        return token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        // String concatenation turns null fields into "null", so this never throws on a partly
        // filled object.
        return "Parameters{" +
                "domain=" + domain +
                ", operation=" + operation +
                ", type=" + type +
                ", title=" + title +
                ", actor=" + actor +
                ", director=" + director +
                ", date=" + date +
                ", region=" + region +
                ", language=" + language +
                ", episode_number=" + episode_number +
                ", season_number=" + season_number +
                ", index=" + index +
                ", videoId=" + videoId +
                ", sourceId=" + sourceId +
                ", token=" + token +
                ", phoneNumber=" + phoneNumber +
                '}';
    }
}
