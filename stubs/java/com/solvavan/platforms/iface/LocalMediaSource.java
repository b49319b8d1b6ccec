// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

/** A media source on the device (another app); the engine sends it play and control requests. */
public abstract class LocalMediaSource extends PlatformInterface {
    public enum Source { BLUETOOTH, USB, FM_RADIO, AM_RADIO, SATELLITE_RADIO, LINE_IN, COMPACT_DISC, YOUKU_VIDEO, IQIYI_VIDEO }

    public enum PlayControlType { RESUME, PAUSE, NEXT, PREVIOUS, FAST_FORWARD, REWIND, START_OVER, FAVORITE, UNFAVORITE, FULL_SCREEN, EXIT_FULL_SCREEN, BACK, NEXT_PAGE, PREVIOUS_PAGE, ENABLE_REPEAT, ENABLE_REPEAT_ONE, DISABLE_REPEAT, ENABLE_SHUFFLE, SHOW_PLAYLISTS, HIDE_PLAYLISTS, EXIT }

    public enum SupportedPlaybackOperation { PLAY, PAUSE, STOP, PREVIOUS, NEXT, ENABLE_SHUFFLE, DISABLE_SHUFFLE, ENABLE_REPEAT, DISABLE_REPEAT, SEEK, ADJUST_SEEK, FAVORITE, UNFAVORITE }

    public enum Favorites { FAVORITED, UNFAVORITED, NOT_RATED }

    public enum MediaType { TRACK, PODCAST, STATION, AD, SAMPLE, OTHER }

    public static class PlaybackState {
        public String state;
        public SupportedPlaybackOperation[] supportedOperations;
        public long trackOffset;
        public boolean shuffleEnabled;
        public boolean repeatEnabled;
        public Favorites favorites;
        public String type;
        public String playbackSource;
        public String playbackSourceId;
        public String trackName;
        public String trackId;
        public String trackNumber;
        public String artistName;
        public String artistId;
        public String albumName;
        public String albumId;
        public String mediaProvider;
        public MediaType mediaType;
        public long duration;
    }

    public static class SessionState {
        public String endpointId;
        public boolean loggedIn;
        public String userName;
        public boolean isGuest;
        public boolean launched;
        public boolean active;
        public String accessToken;
        public long tokenRefreshInterval;
        public String playerCookie;
        public String spiVersion;
    }

    public static class LocalMediaSourceState {
        public PlaybackState playbackState;
        public SessionState sessionState;
    }

    private final Source source;
    private final Speaker speaker;

    public LocalMediaSource(Source source, Speaker speaker) {
        this.source = source;
        this.speaker = speaker;
    }

    public Source getSource() {
        return source;
    }

    public Speaker getSpeaker() {
        return speaker;
    }

    /** Tells the engine this source now has the audio focus. */
    public void setFocus() {
    }

    public abstract boolean authorize(boolean authorized);
    public abstract boolean play(String payload);
    public abstract boolean playControl(PlayControlType controlType);
    public abstract boolean seek(long offset);
    public abstract boolean adjustSeek(long deltaOffset);
    public abstract LocalMediaSourceState getState();
}
