/*
 * Builds a fresh, ordered list of EngineConfiguration objects for the given engine from file
 * locations, private shared preferences and a Config. The client ID, product ID, server name and
 * device serial come from preferences. From Config only the timeout list and the local VAD flag
 * are used. Every database and socket path is built under dataKeepPath, the caFile path feeds both
 * the curl and comms entries, and the log sink writes to the context's cache directory. The single
 * static method keeps no state between calls.
 */
package com.solvavan.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvavan.platforms.azeroLite.config.AzeroLiteConfiguration.AmazonLiteModelConfig;
import com.solvavan.platforms.carControl.CarControlConfiguration;
import com.solvavan.platforms.core.Engine;
import com.solvavan.platforms.core.config.EngineConfiguration;
import com.solvavan.platforms.iface.config.AzeroConfiguration.TemplateRuntimeTimeout;
import com.solvavan.platforms.iface.config.AzeroConfiguration.TemplateRuntimeTimeoutType;
import com.solvavan.platforms.localSkillService.config.LocalSkillServiceConfiguration;
import com.solvavan.platforms.localVoiceControl.config.LocalVoiceControlConfiguration;
import com.solvavan.platforms.logger.Logger;
import com.solvavan.platforms.logger.config.LoggerConfiguration;
import com.solvavan.platforms.vehicle.config.VehicleConfiguration.VehicleProperty;
import com.solvavan.platforms.vehicle.config.VehicleConfiguration.VehiclePropertyType;
import com.solvavan.sdk.impl.EqualizerController.EqualizerConfiguration;
import com.solvavan.sdk.util.log;
import com.selritec.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.solvavan.platforms.communication.config.AlexaCommsConfiguration.createCommsConfig;
import static com.solvavan.platforms.iface.config.AzeroConfiguration.createAlertsConfig;
import static com.solvavan.platforms.iface.config.AzeroConfiguration.createCertifiedSenderConfig;
import static com.solvavan.platforms.iface.config.AzeroConfiguration.createCurlConfig;
import static com.solvavan.platforms.iface.config.AzeroConfiguration.createDeviceInfoConfig;
import static com.solvavan.platforms.iface.config.AzeroConfiguration.createEqualizerControllerConfig;
import static com.solvavan.platforms.iface.config.AzeroConfiguration.createMiscStorageConfig;
import static com.solvavan.platforms.iface.config.AzeroConfiguration.createNavigationConfig;
import static com.solvavan.platforms.iface.config.AzeroConfiguration.createNotificationsConfig;
import static com.solvavan.platforms.iface.config.AzeroConfiguration.createOpenDenoiseConfig;
import static com.solvavan.platforms.iface.config.AzeroConfiguration.createServerConfig;
import static com.solvavan.platforms.iface.config.AzeroConfiguration.createSettingsConfig;
import static com.solvavan.platforms.iface.config.AzeroConfiguration.createSpeechConfig;
import static com.solvavan.platforms.iface.config.AzeroConfiguration.createTemplateRuntimeTimeoutConfig;
import static com.solvavan.platforms.storage.config.StorageConfiguration.createLocalStorageConfig;
import static com.solvavan.platforms.vehicle.config.VehicleConfiguration.createVehicleInfoConfig;

class Configuration {
    /**
     * Every File argument except vadResPath is dereferenced through getPath, and context and
     * config are read directly, so a null in any of these throws NullPointerException before the
     * list is returned.
     */
    static ArrayList<EngineConfiguration> getEngineConfigurations(File dataKeepPath,
                                                                  File caFile, File vadResPath,
                                                                  File arbirationPluginLibPath,
                                                                  Engine engine, Context context, Config config) {
        ArrayList<EngineConfiguration> engineConfigList = new ArrayList<>();
        // Opens the app-private preferences file whose name is stored in the string resource
        // preference_file_key.
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // Reads key CLITENT_ID exactly as spelled, so whatever stores the client ID must use the
        // same key. A missing key yields an empty string, as does a missing PRODUCT_ID on the next
        // line.
        String clientID = sharedPref.getString("CLITENT_ID", "");
        String productID = sharedPref.getString("PRODUCT_ID", "");
        // A missing SERVER key falls back to "FAT", the same text Config.SERVER.FAT.toString()
        // gives. The value goes unchanged to createServerConfig.
        String server = sharedPref.getString("SERVER", "FAT");
        // Without a stored DEVICE_SN, the literal "device_sn" becomes the serial number in the
        // device info entry.
        String serialNumber = sharedPref.getString("DEVICE_SN", "device_sn");

        TemplateRuntimeTimeout[] templateRuntimeTimeouts;
        // A caller-supplied array replaces the defaults entirely rather than merging with them.
        if (config.getTimeoutList() != null) {
            templateRuntimeTimeouts = config.getTimeoutList();
        } else {
            // Default timeouts: TTS finished gets 8 * 1000 = 8000. Audio playback finished and
            // audio playback stopped or paused each get 5 * 60 * 1000 = 300000.
            templateRuntimeTimeouts = new TemplateRuntimeTimeout[]{new TemplateRuntimeTimeout(
                    TemplateRuntimeTimeoutType.DISPLAY_CARD_TTS_FINISHED_TIMEOUT, 8 * 1000),
                    new TemplateRuntimeTimeout(TemplateRuntimeTimeoutType.DISPLAY_CARD_AUDIO_PLAYBACK_FINISHED_TIMEOUT,
                            5 * 60 * 1000),
                    new TemplateRuntimeTimeout(TemplateRuntimeTimeoutType.DISPLAY_CARD_AUDIO_PLAYBACK_STOPPED_PAUSED_TIMEOUT,
                            5*60*1000)};
        }
        AmazonLiteModelConfig de_de = new AmazonLiteModelConfig("de-DE", "D.de-DE.alexa.bin");
        AmazonLiteModelConfig en_in = new AmazonLiteModelConfig("en-IN", "D.en-IN.alexa.bin");
        AmazonLiteModelConfig en_us = new AmazonLiteModelConfig("en-US", "D.en-US.alexa.bin");
        AmazonLiteModelConfig es_es = new AmazonLiteModelConfig("es-ES", "D.es-ES.alexa.bin");
        AmazonLiteModelConfig fr_fr = new AmazonLiteModelConfig("fr-FR", "D.fr-FR.alexa.bin");
        AmazonLiteModelConfig it_it = new AmazonLiteModelConfig("it-IT", "D.it-IT.alexa.bin");
        AmazonLiteModelConfig ja_jp = new AmazonLiteModelConfig("ja-JP", "D.ja-JP.alexa.bin");
        AmazonLiteModelConfig en_gb = new AmazonLiteModelConfig("en-GB", "U_250k.en-GB.alexa.bin");
        AmazonLiteModelConfig en_au = new AmazonLiteModelConfig("en-AU", "D.en-US.alexa.bin");
        AmazonLiteModelConfig en_ca = new AmazonLiteModelConfig("en-CA", "D.en-US.alexa.bin");
        AmazonLiteModelConfig fr_ca = new AmazonLiteModelConfig("fr-CA", "D.fr-FR.alexa.bin");
        AmazonLiteModelConfig es_mx = new AmazonLiteModelConfig("es-MX", "D.es-ES.alexa.bin");
        // This log call is the first place caFile is dereferenced, so a null caFile fails here
        // before any entry is added. The path is logged at error level.
        log.e("getEngineConfigurations: url = " + caFile.getPath());
        // Adds entries in argument order. Navigation, curl and device info come first, then five
        // sqlite stores under dataKeepPath, for example "/x" gives "/x/alerts.sqlite". After those
        // come the equalizer, template timeouts, open denoise flag, speech (codec "opus" plus the
        // plugin library path), server, local storage, comms and vehicle info. The vehicle VERSION
        // text is built by formatting engine.getProperty("aace.core.version") into its %s
        // placeholder.
        engineConfigList.addAll(Arrays.asList(
                // Navigation
                createNavigationConfig(),
                // Curl
                createCurlConfig(caFile.getPath()),
                // DeviceInfo
                createDeviceInfoConfig(serialNumber, clientID, productID),
                // MiscStorage
                createMiscStorageConfig(dataKeepPath.getPath() + "/miscStorage.sqlite"),
                // CertifiedSender
                createCertifiedSenderConfig(dataKeepPath.getPath() + "/certifiedSender.sqlite"),
                // AlertsCapabilityAgent
                createAlertsConfig(dataKeepPath.getPath() + "/alerts.sqlite"),
                // SettingsConfig
                createSettingsConfig(dataKeepPath.getPath() + "/settings.sqlite"),
                // Alexa Notifications Capability Agent
                createNotificationsConfig(dataKeepPath.getPath() + "/notifications.sqlite"),
                // EqualizerController
                createEqualizerControllerConfig(
                        EqualizerConfiguration.getSupportedBands(),
                        EqualizerConfiguration.getMinBandLevel(),
                        EqualizerConfiguration.getMaxBandLevel(),
                        EqualizerConfiguration.getDefaultBandLevels()),
                // TemplatePlayer timeout configurations
                createTemplateRuntimeTimeoutConfig(templateRuntimeTimeouts),
                // 创建本地VAD属性
                createOpenDenoiseConfig(config.isEnableLocalVAD()),
                // SpeechConfig
                createSpeechConfig("opus", arbirationPluginLibPath.getPath()),

                // SERVER
                createServerConfig(server),

                createLocalStorageConfig(dataKeepPath.getPath() + "/localStorage.sqlite"),

                // Alexa-comms-handling
                createCommsConfig(caFile.getPath()),

                // libconfig.VehicleInfo
                createVehicleInfoConfig(new VehicleProperty[] {
                        new VehicleProperty(VehiclePropertyType.MAKE, "Amazon"),
                        new VehicleProperty(VehiclePropertyType.MODEL, "AmazonCarOne"),
                        new VehicleProperty(VehiclePropertyType.TRIM, "Advance"),
                        new VehicleProperty(VehiclePropertyType.YEAR, "2025"),
                        new VehicleProperty(VehiclePropertyType.GEOGRAPHY, "US"),
                        new VehicleProperty(VehiclePropertyType.VERSION, String.format(
                                "Vehicle Software Version 1.0 (Auto SDK Version %s)",
                                engine.getProperty("aace.core.version"))),
                        new VehicleProperty(VehiclePropertyType.OPERATING_SYSTEM, "Android 8.1 Oreo API Level 26"),
                        new VehicleProperty(VehiclePropertyType.HARDWARE_ARCH, "Armv8a"),
                        new VehicleProperty(VehiclePropertyType.LANGUAGE, "en-US"),
                        new VehicleProperty(VehiclePropertyType.MICROPHONE, "Single, roof mounted"),
                        new VehicleProperty(VehiclePropertyType.COUNTRY_LIST, "US,GB,IE,CA,DE,AT,IN,JP,AU,NZ,FR"),
                        new VehicleProperty(VehiclePropertyType.VEHICLE_IDENTIFIER, "123456789a")
                })));

        // LocalVoiceControl
        engineConfigList.add(LocalVoiceControlConfiguration.createIPCConfig(dataKeepPath.getPath(),
                LocalVoiceControlConfiguration.SocketPermission.ALL, dataKeepPath.getPath(), LocalVoiceControlConfiguration.SocketPermission.ALL,
                "127.0.0.1", dataKeepPath.getPath()));

        // LocalSkill
        engineConfigList.add(LocalSkillServiceConfiguration.createLocalSkillServiceConfig(dataKeepPath.getPath() + "/LSS.socket", dataKeepPath.getPath() + "/ER.socket"
        ));

        // CarControl
        engineConfigList.add(CarControlConfiguration.createCarControlConfig(dataKeepPath.getPath() + "/ApplianceDB.sqlite"));

        // create the logger configuration
        engineConfigList.add(LoggerConfiguration.createAzeroFileSinkConfig(
                "azero",
                Logger.Level.INFO,
                context.getCacheDir().getPath(),
                "azero",
                1 * 1024 * 1024,
                1,
                true));
        // Before returning, four entries are appended after the block above, with the logger last.
        // The local voice control IPC entry passes dataKeepPath for each of its three path
        // arguments, ALL for both socket permissions, and loopback address 127.0.0.1. The local
        // skill service uses LSS.socket and ER.socket, and car control uses ApplianceDB.sqlite,
        // all under dataKeepPath. The file log sink is named "azero" at INFO level in the cache
        // directory, with size argument 1 * 1024 * 1024 = 1048576.
        return engineConfigList;
    }
}
