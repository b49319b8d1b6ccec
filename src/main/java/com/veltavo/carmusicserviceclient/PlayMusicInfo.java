/*
 * Track and playback snapshot that crosses the process boundary as a Parcelable: the remote
 * service returns it from getPlayInfo and sends it with each event forwarded to MiguCallback. The
 * Parcel constructor and writeToParcel handle the same eight fields in the same order: three
 * strings, four ints, then one string. That order is the wire format both processes must share.
 */
package com.veltavo.carmusicserviceclient;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayMusicInfo implements Parcelable {

    private String musicId;
    private String musicName;
    private String musicAuthor;
    private int playState;
    private int totalPlayTime;
    private int curPlayTime;
    private int curPlayListSize;
    private String musicPic;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicAuthor() {
        return musicAuthor;
    }

    public void setMusicAuthor(String musicAuthor) {
        this.musicAuthor = musicAuthor;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getTotalPlayTime() {
        return totalPlayTime;
    }

    public void setTotalPlayTime(int totalPlayTime) {
        this.totalPlayTime = totalPlayTime;
    }

    public int getCurPlayTime() {
        return curPlayTime;
    }

    public void setCurPlayTime(int curPlayTime) {
        this.curPlayTime = curPlayTime;
    }

    public int getCurPlayListSize() {
        return curPlayListSize;
    }

    public void setCurPlayListSize(int curPlayListSize) {
        this.curPlayListSize = curPlayListSize;
    }

    public String getMusicPic() {
        return musicPic;
    }

    public void setMusicPic(String musicPic) {
        this.musicPic = musicPic;
    }

    public PlayMusicInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping two int reads would not fail
     * but would silently put, for example, the total time into the current-time field.
     */
    protected PlayMusicInfo(Parcel in) {
        musicId = in.readString();
        musicName = in.readString();
        musicAuthor = in.readString();
        playState = in.readInt();
        totalPlayTime = in.readInt();
        curPlayTime = in.readInt();
        curPlayListSize = in.readInt();
        musicPic = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, and uses
     * newArray to allocate typed arrays of them.
     */
    public static final Creator<PlayMusicInfo> CREATOR = new Creator<PlayMusicInfo>() {
        @Override
        public PlayMusicInfo createFromParcel(Parcel in) {
            return new PlayMusicInfo(in);
        }

        @Override
        public PlayMusicInfo[] newArray(int size) {
            return new PlayMusicInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so string fields that were never set arrive as null on the
        // other side.
        dest.writeString(musicId);
        dest.writeString(musicName);
        dest.writeString(musicAuthor);
        dest.writeInt(playState);
        dest.writeInt(totalPlayTime);
        dest.writeInt(curPlayTime);
        dest.writeInt(curPlayListSize);
        dest.writeString(musicPic);
    }
}
