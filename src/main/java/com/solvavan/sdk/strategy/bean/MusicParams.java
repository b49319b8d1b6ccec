/*
 * Holds music fields that Gson fills by reflection; with getters only, the values come solely from
 * parsing, and toString prints them all.
 */
package com.solvavan.sdk.strategy.bean;

/**
 * Music request parameters, parsed with Gson from a payload's playContextToken; the field names
 * are the JSON keys.
 */
public class MusicParams {

    private String domain;
    private String operation;
    /**
     * A primitive, so a missing "index" key leaves it at 0 rather than null.
     */
    private int index;
    /**
     * title and artist are JSON arrays; a missing key leaves them null.
     */
    private String[] title;
    private String[] artist;
    private String album;
    private String tags;

    public String getDomain() {
        return domain;
    }

    public String getOperation() {
        return operation;
    }

    public int getIndex() {
        return index;
    }

    public String[] getTitle() {
        return title;
    }

    public String[] getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getTags() {
        return tags;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array contents, and prints "null" for a null array instead of
        // throwing.
        return "MusicParams{" +
                "domain=" + domain +
                ", operation=" + operation +
                ", index=" + index +
                ", title=" + java.util.Arrays.toString(title) +
                ", artist=" + java.util.Arrays.toString(artist) +
                ", album=" + album +
                ", tags=" + tags +
                '}';
    }
}
