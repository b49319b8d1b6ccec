// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

public abstract class EqualizerController extends PlatformInterface {
    public enum EqualizerBand { BASS, MIDRANGE, TREBLE }

    public static class EqualizerBandLevel {
        private final EqualizerBand band;
        private final int level;

        public EqualizerBandLevel(EqualizerBand band, int level) {
            this.band = band;
            this.level = level;
        }

        public EqualizerBand getBand() {
            return band;
        }

        public int getLevel() {
            return level;
        }
    }

    public abstract void setBandLevels(EqualizerBandLevel[] bandLevels);
    public abstract EqualizerBandLevel[] getBandLevels();
}
