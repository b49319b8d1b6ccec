// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface.config;

import com.solvavan.platforms.core.config.EngineConfiguration;
import com.solvavan.platforms.iface.EqualizerController;

public class AzeroConfiguration {
    public enum TemplateRuntimeTimeoutType {
        DISPLAY_CARD_TTS_FINISHED_TIMEOUT,
        DISPLAY_CARD_AUDIO_PLAYBACK_FINISHED_TIMEOUT,
        DISPLAY_CARD_AUDIO_PLAYBACK_STOPPED_PAUSED_TIMEOUT
    }

    public static class TemplateRuntimeTimeout {
        public final TemplateRuntimeTimeoutType type;
        public final int value;

        public TemplateRuntimeTimeout(TemplateRuntimeTimeoutType type, int value) {
            this.type = type;
            this.value = value;
        }
    }

    public static EngineConfiguration createNavigationConfig() { return new EngineConfiguration("navigation"); }
    public static EngineConfiguration createCurlConfig(String certsPath) { return new EngineConfiguration("curl", certsPath); }
    public static EngineConfiguration createDeviceInfoConfig(String sn, String clientId, String productId) { return new EngineConfiguration("deviceInfo", sn, clientId, productId); }
    public static EngineConfiguration createMiscStorageConfig(String db) { return new EngineConfiguration("miscStorage", db); }
    public static EngineConfiguration createCertifiedSenderConfig(String db) { return new EngineConfiguration("certifiedSender", db); }
    public static EngineConfiguration createAlertsConfig(String db) { return new EngineConfiguration("alerts", db); }
    public static EngineConfiguration createSettingsConfig(String db) { return new EngineConfiguration("settings", db); }
    public static EngineConfiguration createNotificationsConfig(String db) { return new EngineConfiguration("notifications", db); }
    public static EngineConfiguration createEqualizerControllerConfig(EqualizerController.EqualizerBand[] bands, int min, int max,
                                                                      EqualizerController.EqualizerBandLevel[] defaults) {
        return new EngineConfiguration("equalizer", bands, min, max, defaults);
    }
    public static EngineConfiguration createTemplateRuntimeTimeoutConfig(TemplateRuntimeTimeout[] timeouts) { return new EngineConfiguration("templateRuntimeTimeout", (Object) timeouts); }
    public static EngineConfiguration createOpenDenoiseConfig(boolean enable) { return new EngineConfiguration("openDenoise", enable); }
    public static EngineConfiguration createSpeechConfig(String codec, String path) { return new EngineConfiguration("speech", codec, path); }
    public static EngineConfiguration createServerConfig(String server) { return new EngineConfiguration("server", server); }
}
