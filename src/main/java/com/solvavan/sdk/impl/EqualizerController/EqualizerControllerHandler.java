/*
 * Keeps the equalizer levels in memory, starting flat, and hands back whatever was last set.
 */
package com.solvavan.sdk.impl.EqualizerController;

import com.solvavan.platforms.iface.EqualizerController;

/**
 * Keeps the band levels the engine sets.
 */
public class EqualizerControllerHandler extends EqualizerController {
    private EqualizerBandLevel[] mBandLevels = EqualizerConfiguration.getDefaultBandLevels();

    @Override
    public void setBandLevels(EqualizerBandLevel[] bandLevels) {
        // Stores the array as given, without copying it or clamping its values to -6..6.
        mBandLevels = bandLevels;
    }

    @Override
    public EqualizerBandLevel[] getBandLevels() {
        return mBandLevels;
    }
}
