// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.communication;

import com.solvavan.platforms.core.PlatformInterface;
import com.solvavan.platforms.iface.MediaPlayer;
import com.solvavan.platforms.iface.Speaker;

/** Voice calls between devices: not part of the stand-in (ExtraModules reports it disabled). */
public class AlexaComms extends PlatformInterface {
    public AlexaComms(MediaPlayer ringtonePlayer, Speaker ringtoneSpeaker, MediaPlayer callAudioPlayer, Speaker callAudioSpeaker) {
    }
}
