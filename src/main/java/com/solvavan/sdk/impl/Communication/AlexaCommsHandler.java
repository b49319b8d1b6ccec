/*
 * Wires the ringtone and call-audio players and their speakers into the AlexaComms base class,
 * which drives them. The handler adds no behaviour of its own.
 */
package com.solvavan.sdk.impl.Communication;

import com.solvavan.platforms.communication.AlexaComms;
import com.solvavan.platforms.iface.Speaker;
import com.solvavan.sdk.impl.Common.InputManager;
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler;
import com.solvavan.sdk.impl.MediaPlayer.RawAudioMediaPlayerHandler;

/**
 * Voice calls: the ringtone and the call audio play through the given players.
 */
public class AlexaCommsHandler extends AlexaComms {
    public AlexaCommsHandler(InputManager inputManager, MediaPlayerHandler ringtonePlayer, Speaker ringtoneSpeaker,
                             RawAudioMediaPlayerHandler callAudioPlayer, Speaker callAudioSpeaker) {
        // The ringtone player and speaker are passed first, then the raw call-audio player and its
        // speaker.
        super(ringtonePlayer, ringtoneSpeaker, callAudioPlayer, callAudioSpeaker);
    }
}
