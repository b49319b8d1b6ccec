/*
 * Binds the AudioPlayer platform interface to a media player and speaker; the convenience
 * constructor takes both from one MediaPlayerHandler, using the handler as player and its speaker.
 */
package com.solvavan.sdk.impl.AudioPlayer;

import com.solvavan.platforms.iface.AudioPlayer;
import com.solvavan.platforms.iface.MediaPlayer;
import com.solvavan.platforms.iface.Speaker;
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler;

public class AudioPlayerHandler extends AudioPlayer {

    public AudioPlayerHandler(MediaPlayer mediaPlayer, Speaker speaker) {
        super(mediaPlayer, speaker);
    }

    public AudioPlayerHandler(MediaPlayerHandler mediaPlayerHandler){
        this(mediaPlayerHandler, mediaPlayerHandler.getSpeaker());
    }
}
