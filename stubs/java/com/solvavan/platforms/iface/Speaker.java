// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

/** A volume channel; volume runs 0..100. */
public abstract class Speaker extends PlatformInterface {
    public enum Type { AVS_SPEAKER, AVS_ALERTS }

    public abstract boolean setVolume(byte volume);
    public abstract boolean adjustVolume(byte delta);
    public abstract byte getVolume();
    public abstract boolean setMute(boolean mute);
    public abstract boolean isMuted();

    /** A volume set on the device: applied to the channel, which the engine then reports to the cloud. */
    public void localVolumeSet(byte volume) {
        setVolume(volume);
    }
}
