/*
 * Describes the equalizer the device offers: which bands exist, the level range, and the flat
 * starting levels the controller begins with.
 */
package com.solvavan.sdk.impl.EqualizerController;

import com.solvavan.platforms.iface.EqualizerController.EqualizerBand;
import com.solvavan.platforms.iface.EqualizerController.EqualizerBandLevel;

/**
 * The equalizer the device offers: three bands from -6 to 6, all flat by default.
 */
public class EqualizerConfiguration {
    public static EqualizerBand[] getSupportedBands() {
        // Every constant of the band enum counts as supported, in declaration order.
        return EqualizerBand.values();
    }

    public static int getMinBandLevel() {
        return -6;
    }

    public static int getMaxBandLevel() {
        return 6;
    }

    /**
     * One level per supported band, in the same order, each at 0. With three bands, that gives
     * three levels of 0, the midpoint of -6..6.
     */
    public static EqualizerBandLevel[] getDefaultBandLevels() {
        EqualizerBand[] bands = getSupportedBands();
        EqualizerBandLevel[] levels = new EqualizerBandLevel[bands.length];
        for (int i = 0; i < bands.length; i++) {
            levels[i] = new EqualizerBandLevel(bands[i], 0);
        }
        return levels;
    }
}
