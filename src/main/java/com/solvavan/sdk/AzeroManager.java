/*
 * Boots the Azero engine as a single process-wide instance and fronts it for the app. startEngine
 * checks the inputs, saves the device IDs to SharedPreferences, loads local audio cues, copies
 * certificate and model assets into the cache, configures the engine, registers its platform
 * handlers (many kept in a name-keyed map for getHandler), starts it, adds the optional
 * caller-supplied handlers, then fires EVENT_ENGINE_INITIALIZATION_COMPLETE. Events from the
 * players, the client and express handlers go to one inner listener, which passes them to every
 * app listener. Most of the other public methods use handlers built in startEngine, so they need
 * it to have run first; release tears those handlers down again.
 */
package com.solvavan.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.solvavan.platforms.core.Engine;
import com.solvavan.platforms.core.PlatformInterface;
import com.solvavan.platforms.core.config.EngineConfiguration;
import com.solvavan.platforms.iface.AzeroExpress;
import com.solvavan.platforms.iface.LocalMediaSource;
import com.solvavan.platforms.iface.Speaker;
import com.solvavan.platforms.modules.ExtraModules;
import com.solvavan.sdk.event.AzeroEvent;
import com.solvavan.sdk.event.Command;
import com.solvavan.sdk.event.VolumeChangeObserver;
import com.solvavan.sdk.impl.ACM.AzeroACMHandler;
import com.solvavan.sdk.impl.Alerts.AlertsHandler;
import com.solvavan.sdk.impl.AudioPlayer.AudioPlayerHandler;
import com.solvavan.sdk.impl.AzeroClient.AzeroClientHandler;
import com.solvavan.sdk.impl.AzeroExpress.AzeroExpressHandler;
import com.solvavan.sdk.impl.CBL.CBLHandler;
import com.solvavan.sdk.impl.CarControl.ClimateControlHandler;
import com.solvavan.sdk.impl.Common.InputManager;
import com.solvavan.sdk.impl.Communication.AlexaCommsHandler;
import com.solvavan.sdk.impl.ContactIngestion.ContactUploader.ContactUploaderHandler;
import com.solvavan.sdk.impl.EqualizerController.EqualizerControllerHandler;
import com.solvavan.sdk.impl.FileUploader.AzeroFileUploaderHandler;
import com.solvavan.sdk.impl.LocationProvider.LocationProviderHandler;
import com.solvavan.sdk.impl.Logger.LoggerHandler;
import com.solvavan.sdk.impl.MediaPlayer.LocalMediaPlayerHandler;
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler;
import com.solvavan.sdk.impl.MediaPlayer.RawAudioMediaPlayerHandler;
import com.solvavan.sdk.impl.MediaPlayer.RawSpeakAudioMediaPlayerHandler;
import com.solvavan.sdk.impl.Navigation.NavigationHandler;
import com.solvavan.sdk.impl.NetworkInfoProvider.NetworkInfoProviderHandler;
import com.solvavan.sdk.impl.Notifications.NotificationsHandler;
import com.solvavan.sdk.impl.PhoneCallController.PhoneCallControllerHandler;
import com.solvavan.sdk.impl.PlaybackController.PlaybackViewControllerHandler;
import com.solvavan.sdk.impl.SpeechRecognizer.AbsSpeechRecognizer;
import com.solvavan.sdk.impl.SpeechSynthesizer.SpeechSynthesizerHandler;
import com.solvavan.sdk.impl.TemplateRuntime.TemplateRuntimeHandler;
import com.solvavan.sdk.util.IOUtil;
import com.solvavan.sdk.util.TokenUtil;
import com.solvavan.sdk.util.Utils;
import com.solvavan.sdk.util.executors.AppExecutors;
import com.solvavan.sdk.util.log;
import com.solvavan.sdk.util.model.TtsType;
import com.selritec.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * AzeroManager
 * <p>
 * Starts the Azero engine and gives access to its handlers.
 */
public class AzeroManager implements Observer {
    /**
     * Lookup names for getHandler. Only those whose value equals a key that startEngine puts into
     * platformInterfaceMap resolve to a handler; the others resolve only if something is
     * registered under that exact string through registerPlatformInterface.
     */
    public static final String AZERO_CLIENT_HANDLER = "AzeroClientHandler";
    public static final String AUDIO_HANDLER = "AudioPlayerHandler";
    public static final String SPEECH_RECOGNIZER_HANDLER = "SpeechRecognizerHandler";
    public static final String SPEAKER_HANDLER = "SpeechSynthesizerHandler";
    public static final String ALERT_HANDLER = "AlertsHandler";
    public static final String CONTACT_UPLOADER_HANDLER = "ContactUploaderHandler";
    public static final String PHONECALL_HANDLER = "PhoneCallControllerHandler";
    public static final String BLUETOOTH_HANDLER = "BLUETOOTH_HANDLER";
    public static final String TEMPLATE_HANDLER = "TemplateRuntimeHandler";
    public static final String NOTIFICATION_HANDLER = "NOTIFICATION_HANDLER";
    public static final String RINGTONE_HANDLER = "RINGTONE_HANDLER";

    /**
     * Not referenced in this class.
     */
    public static final String LAUNCHER_ACQUIRE = "AcquireLauncherContent";
    public static final String LAUNCHER_UPDATE = "UpdateLauncherContent";

    /**
     * Static, so it holds the last mode set through any call to setInteractMode, even though it is
     * written through the instance.
     */
    public static int interactMode;
    private AppExecutors executors = new AppExecutors();
    private Engine mEngine;
    /**
     * Set to true only at the end of a startEngine run that threw nothing, and set back to false
     * once release gets a true result from dispose.
     */
    private boolean isEngineInitComplete=false;
    private MediaPlayerHandler mAudioPlayer;
    private AlexaCommsHandler mAlexaCommsHandler;
    private LocalMediaPlayerHandler mLocalMediaPlayerHandler;
    private RawSpeakAudioMediaPlayerHandler speakerMediaplayerHandler;
    private MediaPlayerHandler mNotificationsPlayer;
    private AlertsHandler mAlerts;
    private NetworkInfoProviderHandler mNetworkInfoProvider;
    private TemplateRuntimeHandler mTemplateRuntime;
    private AzeroClientHandler mAzeroClient;
    private PlaybackViewControllerHandler mPlaybackController;
    private AbsSpeechRecognizer mSpeechRecognizer;
    private CBLHandler mCBLHandler;
    private LoggerHandler mLogger;
    private VolumeChangeObserver mVolumeChangeObserver;
    private ExtraModules extraModules;
    private NavigationHandler mNavigation;
    private SpeechSynthesizerHandler mSpeechSynthesizer;
    private LocationProviderHandler mLocationProvider;
    private AzeroExpressHandler mAzeroExpressHandler;
    private AzeroFileUploaderHandler mAzeroFileUploaderHandler;
    private AzeroExpress mAzeroExpress;

    private Context context;

    //custom audio and music source
    private LocalMediaSource mAudioMediaSource;
    private LocalMediaSource mMusicMediaSource;
    private LocalMediaSource mVideoMediaSource;

    // Equalizer controller
    private EqualizerControllerHandler mEqualizerControllerHandler;
    //phone call controller
    private PhoneCallControllerHandler mPhoneCallControllerHandler;
    //Contact Uploader
    private ContactUploaderHandler mContactUploaderHandler;
    // Climate control
    private ClimateControlHandler mClimateControl;

    private InputManager mAudioInputManager;
    //通话铃声播放器
    private MediaPlayerHandler ringtoneMediaPlayerHandler;

    private AzeroManager() {
    }

    /**
     * Holder-class singleton: the JVM creates INSTANCE the first time getInstance runs and runs
     * that class initialisation only once, even when several threads call at the same time.
     */
    private static class Holder {
        private static AzeroManager INSTANCE = new AzeroManager();
    }

    public static AzeroManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Stores the mode and passes it on to the engine; mEngine is only set by startEngine, so
     * calling this before startEngine throws a NullPointerException.
     */
    public void setInteractMode(int mode){
        this.interactMode = mode;
        mEngine.setInteractMode(interactMode);
    }
    public void changeLocaleMode(String mode,String value){
        Utils.changeLocaleMode(mode,value);
    }

    public void setLogLevel(int logLevel) {
        log.setLogLevel(logLevel);
    }

    public void setDebug(boolean debug) {
    }

    /**
     * Name-to-handler map that getHandler reads. startEngine fills it with fixed string keys, and
     * registerPlatformInterface adds entries under keys chosen by the caller, replacing any entry
     * already stored under that key.
     */
    private HashMap<String, PlatformInterface> platformInterfaceMap = new HashMap<>();

    /**
     * User calls this method to start the Azero service
     *
     * @param context context of the caller
     * @param conf    configuration which is constructed by user
     */
    public void startEngine(Context context, Config conf,HandlerContainer handlerContainer) throws RuntimeException{
        // 严格性检查
        Utils.throwIfNull(conf, "invalidConfig");
        // All the argument checks run before any field is touched, so a missing config, container
        // or speech recognizer throws before the manager changes any state.
        Utils.throwIfNull(handlerContainer, "invalidHandlerContainer");
        Utils.throwIfNull(handlerContainer.getSpeechRecognizer(), "invalidSpeechRecognizer");
        // The context must be stored before readConfiguration runs, because readConfiguration
        // opens SharedPreferences through this field.
        this.context = context;
        readConfiguration(conf);
        // 音频cue服务初始化
        mLocalMediaPlayerHandler = new LocalMediaPlayerHandler(context);
        // Each cue is stored under a string key; update and executeCommand later play cues by
        // these same keys, so a renamed key here has to be renamed there as well, or that cue will
        // not be found.
        mLocalMediaPlayerHandler.addMediaPlayer("AudioCueStartVoice", R.raw.med_ui_wakesound);
        mLocalMediaPlayerHandler.addMediaPlayer("AudioCueStartTouch", R.raw.med_ui_wakesound_touch);
        mLocalMediaPlayerHandler.addMediaPlayer("AudioCueServerError", R.raw.server_connect_failed);
        mLocalMediaPlayerHandler.addMediaPlayer("AudioCueNetError", R.raw.netword_disconnect);
        mLocalMediaPlayerHandler.addMediaPlayer("AudioCueEnd", R.raw.med_ui_endpointing_touch);
        mLocalMediaPlayerHandler.addMediaPlayer("Welcome_1", R.raw.ta_welcome1);
        mLocalMediaPlayerHandler.addMediaPlayer("Welcome_2", R.raw.ta_welcome2);
        mLocalMediaPlayerHandler.addMediaPlayer("Welcome_3", R.raw.ta_welcome3);
        mLocalMediaPlayerHandler.addMediaPlayer("Welcome_4", R.raw.ta_welcome4);
        mLocalMediaPlayerHandler.addMediaPlayer("Welcome_5", R.raw.ta_welcome5);
        mLocalMediaPlayerHandler.addMediaPlayer("Network_connected", R.raw.alert_network_connected);
        mLocalMediaPlayerHandler.addMediaPlayer("Network_disconnected", R.raw.alert_network_disconnected);

        // 配置证书
        File cacheDirectory = context.getCacheDir();
        // Engine data sits in the app cache: appdata holds the certs and models folders, and
        // speechdata is created through Utils.makeFile. All four folders are handed to
        // Configuration below.
        File azeroDataDirectory = new File(cacheDirectory, "appdata");
        File azeroSpeechDataDirectory = Utils.makeFile(cacheDirectory, "speechdata");
        File azeroCertsDirectory = new File(azeroDataDirectory, "certs");
        File modelsDirectory = new File(azeroDataDirectory, "models");
        try {
            // An IOException stops the rest of this loop and is only logged, so startup goes on
            // with whatever certificates were already copied.
            String[] certs = context.getAssets().list("certs");
            for (String name : certs) {
                IOUtil.copyAsset(context, "certs/" + name, new File(azeroCertsDirectory, name), false);
            }
        } catch (IOException e) {
            log.w("Cannot copy certs to cache directory. Error: " + e.getMessage());
        }


        try {
            // Same copy step as for the certs, but with true as the last argument of copyAsset; a
            // failure is likewise logged and startup goes on.
            String[] models = context.getAssets().list("models");
            for (String name : models) {
                IOUtil.copyAsset(context, "models/" + name, new File(modelsDirectory, name), true);
            }
        } catch (IOException e) {
            log.w("Cannot copy models to cache directory. Error: " + e.getMessage());
        }

        // The engine must be configured before any handler is registered. If configure returns
        // false, the method throws and nothing below runs.
        mEngine = Engine.create();
        ArrayList<EngineConfiguration> configurations = Configuration.getEngineConfigurations(azeroDataDirectory,
                azeroCertsDirectory, modelsDirectory, azeroSpeechDataDirectory, mEngine, context, conf);
        if (!mEngine.configure(configurations.toArray(new EngineConfiguration[configurations.size()]))) {
            throw new RuntimeException("Engine configuration failed");
        }
        AudioManager audioManagerDelegate = (AudioManager) (context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE));
        // Each handler follows the same pattern: build it, register it with the engine, throw a
        // RuntimeException if registration fails, and otherwise record it in the map. A throw
        // anywhere in this chain leaves isEngineInitComplete false.
        mLogger = new LoggerHandler();
        if (!mEngine.registerPlatformInterface(mLogger)) {
            throw new RuntimeException("Could not register Logger platform interface");
        }
        platformInterfaceMap.put("LoggerHandler", mLogger);
        mPlaybackController = new PlaybackViewControllerHandler();
        if (!mEngine.registerPlatformInterface(mPlaybackController)) {
            throw new RuntimeException("Could not register PlaybackController platform interface");
        }
        platformInterfaceMap.put("PlaybackViewControllerHandler", mPlaybackController);
        log.d("extraModules = new ExtraModules(context.getApplicationContext())");
        extraModules = new ExtraModules(context.getApplicationContext());
        extraModules.isAmazonLiteEnabled();
        Utils.throwIfNull(handlerContainer.getSpeechRecognizer(), "invalidSpeechRecognizer");
        // The recognizer comes from the caller rather than being built here. After registration
        // this manager adds itself as an observer, so the wake, touch and end states reach
        // update() and play the matching cue.
        mSpeechRecognizer = handlerContainer.getSpeechRecognizer();
        if (!mEngine.registerPlatformInterface(mSpeechRecognizer)) {
            throw new RuntimeException("Could not register SpeechRecognizer platform interface");
        }
        // AudioCue监听
        mSpeechRecognizer.addObserver(this);
        platformInterfaceMap.put("SpeechRecognizerHandler", mSpeechRecognizer);
        mTemplateRuntime = new TemplateRuntimeHandler();
        if (!mEngine.registerPlatformInterface(mTemplateRuntime)) {
            throw new RuntimeException("Could not register TemplateRuntime platform interface");
        }
        platformInterfaceMap.put("TemplateRuntimeHandler", mTemplateRuntime);
        // The main media player gets the inner listener, so its events reach app listeners, and
        // the playback controller is passed in as well. The player is then wrapped in
        // AudioPlayerHandler, and that wrapper is what gets registered.
        mAudioPlayer = new MediaPlayerHandler(context, "Audio Player",
                Speaker.Type.AVS_SPEAKER, mInnerAzeroOSListener, mPlaybackController);
        AudioPlayerHandler audioPlayerHandler = new AudioPlayerHandler(mAudioPlayer);
        if (!mEngine.registerPlatformInterface(audioPlayerHandler)) {
            throw new RuntimeException("Could not register AudioPlayer platform interface");
        }
        mAudioPlayer.showSetVolume(conf.getShowSetVolume());
        // The map stores the MediaPlayerHandler itself under this key, not the registered
        // AudioPlayerHandler wrapper, so getHandler(AUDIO_HANDLER) returns the player.
        platformInterfaceMap.put("AudioPlayerHandler", mAudioPlayer);
        // Created before the SpeechSynthesizerHandler that wraps it; the field is also what
        // enableTts, disableTts, stopTts and stopAllPlayers act on later.
        speakerMediaplayerHandler = new RawSpeakAudioMediaPlayerHandler(context, "SpeechSynthesizer", conf,
                Speaker.Type.AVS_SPEAKER);
        mAzeroClient = new AzeroClientHandler(mAudioPlayer, mInnerAzeroOSListener);
        if (!mEngine.registerPlatformInterface(mAzeroClient)) {
            throw new RuntimeException("Could not register AlexaClient platform interface");
        }
        platformInterfaceMap.put("AzeroClientHandler", mAzeroClient);
        mSpeechSynthesizer = new SpeechSynthesizerHandler(speakerMediaplayerHandler,
                speakerMediaplayerHandler.getSpeaker());
        if (!mEngine.registerPlatformInterface(mSpeechSynthesizer)) {
            throw new RuntimeException("Could not register SpeechSynthesizer platform interface");
        }
        // As with audio, the key holds the raw speech player rather than the registered
        // SpeechSynthesizerHandler.
        platformInterfaceMap.put("SpeechSynthesizerHandler", speakerMediaplayerHandler);
        // AVS闹钟提醒(语音部分)
        MediaPlayerHandler alertsMediaPlayerHandler = new MediaPlayerHandler(context,
                "Alerts", Speaker.Type.AVS_ALERTS, mInnerAzeroOSListener, null);
        // Alerts get their own player of type AVS_ALERTS, built with no playback controller; it is
        // not kept in a field apart from inside mAlerts.
        mAlerts = new AlertsHandler(alertsMediaPlayerHandler);
        if (!mEngine.registerPlatformInterface(mAlerts)) {
            throw new RuntimeException("Could not register Alerts platform interface");
        }
        platformInterfaceMap.put("AlertsHandler", mAlerts);
        mNetworkInfoProvider = new NetworkInfoProviderHandler(context);
        if (!mEngine.registerPlatformInterface(mNetworkInfoProvider)) {
            throw new RuntimeException("Could not register NetworkInfoProvider platform interface");
        }
        platformInterfaceMap.put("NetworkInfoProviderHandler", mNetworkInfoProvider);
        mCBLHandler = new CBLHandler(context, mLogger);
        if (!mEngine.registerPlatformInterface(mCBLHandler)) {
            throw new RuntimeException("Could not register CBL platform interface");
        }
        platformInterfaceMap.put("CBLHandler", mCBLHandler);
        // Navigation
        mNavigation = new NavigationHandler();
        if (!mEngine.registerPlatformInterface(mNavigation)) {
            throw new RuntimeException("Could not register Navigation platform interface");
        }
        // The navigation handler is given the template runtime after registration, so this has to
        // come after mTemplateRuntime has been built.
        mNavigation.setTemplateRuntime(mTemplateRuntime);
        platformInterfaceMap.put("NavigationHandler", mNavigation);

        // Location provider
        mLocationProvider = new LocationProviderHandler();
        if (!mEngine.registerPlatformInterface(mLocationProvider)) {
            throw new RuntimeException("Could not register LocationProvider platform interface");
        }
        platformInterfaceMap.put("LocationProviderHandler", mLocationProvider);
        // Notifications
        mNotificationsPlayer = new MediaPlayerHandler(context, "Notifications",
                Speaker.Type.AVS_ALERTS, mInnerAzeroOSListener, null);
        NotificationsHandler notificationsHandler = new NotificationsHandler(mLogger, mNotificationsPlayer);
        if (!mEngine.registerPlatformInterface(notificationsHandler)) {
            throw new RuntimeException("Could not register Notifications platform interface");
        }
        // Again the map stores the player (mNotificationsPlayer), not the registered
        // NotificationsHandler.
        platformInterfaceMap.put("NotificationsHandler", mNotificationsPlayer);

        // The express, file uploader and ACM handlers are registered but never put in the map, so
        // getHandler cannot return them. The express handler is reached through getCustomAgent,
        // and the uploader through uploadFile.
        mAzeroExpressHandler = new AzeroExpressHandler(mCBLHandler,mInnerAzeroOSListener);
        if (!mEngine.registerPlatformInterface(mAzeroExpressHandler)) {
            throw new RuntimeException("Could not register AzeroExpressHandler interface");
        }
        mAzeroFileUploaderHandler = new AzeroFileUploaderHandler();
        if (!mEngine.registerPlatformInterface(mAzeroFileUploaderHandler)) {
            throw new RuntimeException("Could not register AzeroFileUploaderHandler interface");
        }
        AzeroACMHandler azeroACMHandler = new AzeroACMHandler();
        if (!mEngine.registerPlatformInterface(azeroACMHandler)) {
            throw new RuntimeException("Could not register AzeroACMHandler interface");
        }
        // The ringtone player is built in every case, even when comms is off, because release
        // frees it along with the other players.
        ringtoneMediaPlayerHandler = new MediaPlayerHandler(context,
                "CommunicationRingtone", Speaker.Type.AVS_SPEAKER, mInnerAzeroOSListener, null);
        // Communications is registered only when ExtraModules reports it as enabled; then it gets
        // the ringtone player, a raw call-audio player and their speakers.
        if (extraModules.isAlexaCommsEnabled()) {
            RawAudioMediaPlayerHandler rawAudioMediaPlayerHandler = new RawAudioMediaPlayerHandler(context,
                    "CommunicationCallAudio", Speaker.Type.AVS_SPEAKER);
            mAlexaCommsHandler = new AlexaCommsHandler(mAudioInputManager,
                    ringtoneMediaPlayerHandler, ringtoneMediaPlayerHandler.getSpeaker(),
                    rawAudioMediaPlayerHandler,rawAudioMediaPlayerHandler.getSpeaker());
            if (!mEngine.registerPlatformInterface(mAlexaCommsHandler)) {
                throw new RuntimeException("Could not register AlexaCommsHandler platform interface");
            }
        }
        mEqualizerControllerHandler = new EqualizerControllerHandler();
        if (!mEngine.registerPlatformInterface(mEqualizerControllerHandler)) {
            throw new RuntimeException("Could not register EqualizerController platform interface");
        }
        platformInterfaceMap.put("EqualizerControllerHandler", mEqualizerControllerHandler);
        // Everything above is registered before the engine starts. The phone call, contact and
        // media-source handlers below are registered after start.
        if (!mEngine.start()) {
            throw new RuntimeException("Could not start engine");
        }
        // 注册音量变化广播
        mVolumeChangeObserver = new VolumeChangeObserver(context, mAudioPlayer);
        // Watches system volume changes for the main audio player; release unregisters it.
        mVolumeChangeObserver.registerReceiver();
        log.i(mEngine.getProperty("aace.alexa.countrySupported"));

        // Authorization starts only after the engine is running.
        mCBLHandler.authorize();

        // The caller's controller is cast to PhoneCallControllerHandler, so an object of any other
        // type throws ClassCastException here. When none is given, that key is missing from the
        // map and release skips it.
        if (handlerContainer.getPhoneCallController() != null) {
            // Phone call controller: the one the caller built, so its listeners hear the engine
            mPhoneCallControllerHandler = (PhoneCallControllerHandler) handlerContainer.getPhoneCallController();
            if (!mEngine.registerPlatformInterface(mPhoneCallControllerHandler)) {
                throw new RuntimeException("Could not register PhoneCallControllerHandler platform interface");
            }
            platformInterfaceMap.put("PhoneCallControllerHandler", mPhoneCallControllerHandler);
        }
        //联系人上传
        mContactUploaderHandler = new ContactUploaderHandler();
        // This is created on every start and stored under CONTACT_UPLOADER_HANDLER.
        if (!mEngine.registerPlatformInterface(mContactUploaderHandler)) {
            throw new RuntimeException("Could not register ContactUploaderHandler platform interface");
        }
        platformInterfaceMap.put("ContactUploaderHandler", mContactUploaderHandler);

        //自定义音频源
        if (handlerContainer.getAudioMediaSource() != null) {
            // Each of the three custom sources is optional. A null source is skipped and its
            // getter returns null, while a non-null one that fails to register aborts startup.
            mAudioMediaSource = handlerContainer.getAudioMediaSource();
            if (!mEngine.registerPlatformInterface(mAudioMediaSource)) {
                throw new RuntimeException("Could not register Mock Audio player Local Media Source platform interface");
            }
            platformInterfaceMap.put("AudioMediaSource", mAudioMediaSource);
        }
        //自定义音乐源
        if (handlerContainer.getMusicMediaSource() != null) {
            mMusicMediaSource = handlerContainer.getMusicMediaSource();
            if (!mEngine.registerPlatformInterface(mMusicMediaSource)) {
                throw new RuntimeException("Could not register Mock Music player Local Media Source platform interface");
            }
            platformInterfaceMap.put("MusicMediaSource", mMusicMediaSource);
        }
        //自定义视频源
        if (handlerContainer.getVideoMediaSource() != null) {
            mVideoMediaSource = handlerContainer.getVideoMediaSource();
            if (!mEngine.registerPlatformInterface(mVideoMediaSource)) {
                throw new RuntimeException("Could not register Mock Video player Local Media Source platform interface");
            }
            platformInterfaceMap.put("VideoMediaSource", mVideoMediaSource);
        }
        log.i("ENGINE_INITIALIZATION_COMPLETE");
        // The flag is set and the event fired once every handler and media source above is
        // registered, so listeners running on this thread during the event can fetch them all.
        isEngineInitComplete =true;
        mInnerAzeroOSListener.onEvent(AzeroEvent.EVENT_ENGINE_INITIALIZATION_COMPLETE, "");
        Utils.printOutConfigInformation(conf,handlerContainer);
    }

    /**
     * True only between a startEngine call that returned normally and a release that disposed the
     * engine.
     */
    public boolean isEngineInitComplete(){
        return isEngineInitComplete;
    }


    /**
     * Calls into mLocalMediaPlayerHandler without a null check, so it expects startEngine to have
     * got past creating the cue player. The other handlers are checked one by one, because a
     * failed start can leave them unset.
     */
    public void release() {
        mLocalMediaPlayerHandler.releaseAll();
        if (mNetworkInfoProvider != null) {
            mNetworkInfoProvider.unregister();
        }
        if (mAlerts != null) {
            mAlerts.releaseAlertsListener();
        }
        if (mTemplateRuntime != null) {
            mTemplateRuntime.releaseTemplateDispatchedListener();
        }
        if (mPhoneCallControllerHandler != null) {
            mPhoneCallControllerHandler.releasePhoneCallControllerDispatchedListener();
        }
        if (mContactUploaderHandler != null) {
            mContactUploaderHandler.releaseContactUploaderStatusChangedListener();
        }

        if (mAzeroClient != null) {
            mAzeroClient.releaseConnectionStatusListener();
        }

        if (mVolumeChangeObserver != null) {
            mVolumeChangeObserver.unregisterReceiver();
        }
        // The players that this manager holds free their threads and codecs.
        for (MediaPlayerHandler player : new MediaPlayerHandler[] {mAudioPlayer, mNotificationsPlayer, ringtoneMediaPlayerHandler}) {
            if (player != null) player.release();
        }

        releaseAllAzeroOSListener();

        // The engine is disposed only after a complete start. If dispose returns false, the flag
        // stays true and a later release will try again.
        if (mEngine != null && isEngineInitComplete) {
            //cleanup
            if(mEngine.dispose()){
                isEngineInitComplete=false;
            }
        }
    }

    // implement Observer
    @Override
    public void update(Observable o, Object arg) {
        // Only AudioCueObservable notifications are handled: touch, voice wake and end each play
        // their own cue, and any other state is ignored.
        if (o instanceof AbsSpeechRecognizer.AudioCueObservable) {
            if (arg.equals(AbsSpeechRecognizer.AudioCueState.START_TOUCH)) { // 触屏说
                mLocalMediaPlayerHandler.start("AudioCueStartTouch");
            } else if (arg.equals(AbsSpeechRecognizer.AudioCueState.START_VOICE)) { // 唤醒
                mLocalMediaPlayerHandler.start("AudioCueStartVoice");
            } else if (arg.equals(AbsSpeechRecognizer.AudioCueState.END)) {
                mLocalMediaPlayerHandler.start("AudioCueEnd");
            }
        }
    }

    /**************************运营接口*********************************************************/

    public void executeCommand(Command command) {
        // A command with no case here does nothing, since the switch has no default branch.
        switch (command) {
            case CMD_PLAY_PLAY:
                mPlaybackController.playButtonPressed();
                break;
            case CMD_PLAY_PAUSE:
                mPlaybackController.pauseButtonPressed();
                break;
            case CMD_PLAY_NEXT:
                mPlaybackController.nextButtonPressed();
                break;
            case CMD_PLAY_PREVIOUS:
                mPlaybackController.previousButtonPressed();
                break;
            case CMD_PLAY_LOOP:
                // The three toggles always pass true.
                mPlaybackController.loopTogglePressed(true);
                break;
            case CMD_PLAY_SHUFFLE:
                mPlaybackController.shuffleTogglePressed(true);
                break;
            case CMD_PLAY_REPEAT:
                mPlaybackController.repeatTogglePressed(true);
                break;

            // Each press moves the speaker volume by a step of 10 from its current value, within
            // 0..100.
            case CMD_VOLUME_UP: {
                // The step is worked out as an int before the cast back to byte. For example 95 +
                // 10 = 105 is capped at 100, and on the way down 5 - 10 = -5 is raised to 0.
                byte volume = mAudioPlayer.getSpeaker().getVolume();
                mAudioPlayer.getSpeaker().localVolumeSet((byte) Math.min(100, volume + 10));
            }
            break;
            case CMD_VOLUME_DOWN: {
                byte volume = mAudioPlayer.getSpeaker().getVolume();
                mAudioPlayer.getSpeaker().localVolumeSet((byte) Math.max(0, volume - 10));
            }
            break;
            case CMD_PLAY_AUDIO_SERVER_ERROR:
                mLocalMediaPlayerHandler.start("AudioCueServerError");
                break;
            case CMD_PLAY_AUDIO_NET_ERROR:
                mLocalMediaPlayerHandler.start("AudioCueNetError");
                break;
            case CMD_PLAY_AUDIO_WELCOME_1:
                mLocalMediaPlayerHandler.start("Welcome_1");
                break;
            case CMD_PLAY_AUDIO_WELCOME_2:
                // 随机播放一条欢迎语
                int num = new Random().nextInt(5) % 5 + 1;
                // nextInt(5) gives 0 to 4, the % 5 leaves it unchanged, and + 1 makes it 1 to 5. A
                // draw of 3 plays "Welcome_4".
                mLocalMediaPlayerHandler.start("Welcome_" + num);
                break;
            case CMD_NETWORK_CONNECTED:
                mLocalMediaPlayerHandler.start("Network_connected");
                break;
            case CMD_NETWORK_DISCONNECTED:
                mLocalMediaPlayerHandler.start("Network_disconnected");
                break;
        }
    }

    /**
     * Mutes only the main audio player's speaker.
     */
    public void executeSetMute(boolean mute) {
        mAudioPlayer.getSpeaker().setMute(mute);
    }

    /**
     * @param volume 音量值
     */
    public void executeSetVolume(int volume) {
        // The int is narrowed to a byte with no clamping, unlike the step commands, so only values
        // that fit in a byte arrive unchanged.
        mAudioPlayer.getSpeaker().localVolumeSet((byte) volume);
    }

    /**
     * Stop音频
     */
    public void stopAllPlayers() {
        // The alerts, main, notification and speech players are used without null checks, so this
        // needs a completed startEngine. The optional media sources are paused, not stopped, and
        // only if they were supplied.
        mAlerts.localStop();
        mAudioPlayer.stop();
        mNotificationsPlayer.stop();
        speakerMediaplayerHandler.stop();
        if (mVideoMediaSource != null) {
            mVideoMediaSource.playControl(LocalMediaSource.PlayControlType.PAUSE);
        }
        if (mMusicMediaSource != null) {
            mMusicMediaSource.playControl(LocalMediaSource.PlayControlType.PAUSE);
        }
        if (mAudioMediaSource != null) {
            mAudioMediaSource.playControl(LocalMediaSource.PlayControlType.PAUSE);
        }
    }

    /**
     * Returns null for any key that was never stored. Some keys hold player objects rather than
     * the registered handler, as noted in startEngine.
     */
    public PlatformInterface getHandler(String handlerName) {
        return platformInterfaceMap.get(handlerName);
    }

    /**
     * Callback for engine-wide events; the inner listener below calls every registered one on the
     * thread that raised the event.
     */
    public interface AzeroOSListener {
        void onEvent(AzeroEvent event, String msg);
    }


    /**
     * Null is ignored, and so is a listener already in the list by equals, so each listener gets
     * an event at most once.
     */
    public void addAzeroOSListener(AzeroOSListener azeroOSListener) {
        synchronized (azeroOSListeners) {
            if (azeroOSListener != null && !azeroOSListeners.contains(azeroOSListener)) {
                azeroOSListeners.add(azeroOSListener);
            }
        }
    }

    /**
     * Removing a listener that is not in the list does nothing.
     */
    public void removeAzeroOSListener(AzeroOSListener azeroOSListener) {
        synchronized (azeroOSListeners) {
            if (azeroOSListener != null) {
                azeroOSListeners.remove(azeroOSListener);
            }
        }
    }

    /**
     * Called by release, so listeners must be added again after a restart.
     */
    private void releaseAllAzeroOSListener() {
        synchronized (azeroOSListeners) {
            azeroOSListeners.clear();
        }
    }

    // 消息分发
    final List<AzeroOSListener> azeroOSListeners = new ArrayList<>();

    /**
     * Dispatch holds the list lock while calling each listener. It walks a copy of the list, so a
     * listener may add or remove a listener from inside onEvent; the change applies from the next
     * event. Other threads calling add or remove wait until dispatch ends.
     */
    private AzeroOSListener mInnerAzeroOSListener = new AzeroOSListener() {
        @Override
        public void onEvent(AzeroEvent event, String msg) {
            // Every event is logged by name before it is passed on.
            log.d("azero on listener event = " + event.name());
            synchronized (azeroOSListeners) {
                for (AzeroOSListener azeroOSListener : new ArrayList<>(azeroOSListeners)) {
                    // Null entries are skipped; addAzeroOSListener never adds one anyway.
                    if (azeroOSListener == null) {
                        continue;
                    }
                    azeroOSListener.onEvent(event, msg);
                }
            }
        }
    };

    //需要在engine初始化完成之后调用
    public boolean setCustomAgent(AzeroExpress azeroExpress) {
        // Null throws at once. Otherwise the agent is handed to the express handler if it exists,
        // then registered with the engine, and the engine's result is returned; mEngine must be
        // set, or this throws a NullPointerException.
        Utils.throwIfNull(azeroExpress, "invalidAzeroExpress");
        mAzeroExpress = azeroExpress;
        if (mAzeroExpressHandler != null) {
            mAzeroExpressHandler.setAzeroExpress(azeroExpress);
        }
        return mEngine.registerPlatformInterface(azeroExpress);
    }

    /**
     * Returns the express handler built in startEngine, which is null before then, not the agent
     * given to setCustomAgent.
     */
    public AzeroExpress getCustomAgent() {
        return mAzeroExpressHandler;
    }

    /**
     * 注册平台接口
     *
     * @param platformInterface 平台接口
     * @param key               key值
     */
    public boolean registerPlatformInterface(PlatformInterface platformInterface, String key) {
        // The map is updated only when the engine accepts the interface, so a false return leaves
        // any earlier entry under that key in place.
        if (mEngine.registerPlatformInterface(platformInterface)) {
            platformInterfaceMap.put(key, platformInterface);
            return true;
        }
        return false;
    }

    @Deprecated
    public String generateToken() {
        // Returns null until startEngine has stored a context.
        if (context == null) {
            return null;
        }
        return TokenUtil.encrypt(context);
    }

    @Deprecated
    public String generateToken(Context context) {
        // Uses the given context and does not depend on startEngine.
        return TokenUtil.encrypt(context);
    }
    public String getToken(Context context){
        return TokenUtil.getToken(context);
    }

    public LocalMediaSource getAudioMediaSource() {
        return mAudioMediaSource;
    }

    public LocalMediaSource getMusicMediaSource() {
        return mMusicMediaSource;
    }

    public LocalMediaSource getVideoMediaSource() {
        return mVideoMediaSource;
    }

    public RawSpeakAudioMediaPlayerHandler getSpeakerMediaplayerHandler() {
        return speakerMediaplayerHandler;
    }

    /**
     * Replaces only this field. The SpeechSynthesizerHandler and the map entry still hold the
     * player from startEngine, while the TTS methods below act on the new one.
     */
    public void setSpeakerMediaplayerHandler(RawSpeakAudioMediaPlayerHandler ttsSpeakerMediaplayerHandler) {
        this.speakerMediaplayerHandler = ttsSpeakerMediaplayerHandler;
    }

    /**
     * 发送Launcher请求
     */
    public void acquireLauncherList(String acquireType, String contentId, int count) {
        // Passed straight to Utils with no check here.
        Utils.acquireLauncher(acquireType, contentId, count);
    }

    /**
     * 开启语音返回开关
     */
    public void enableTts() {
        // These three TTS methods act on the speech player field, which is null before startEngine
        // unless it was set through setSpeakerMediaplayerHandler.
        speakerMediaplayerHandler.enableTts();
    }

    /**
     * 关闭语音返回开关
     */
    public void disableTts() {
        speakerMediaplayerHandler.disableTts();
    }

    /**
     * Stop语音
     */
    public void stopTts() {
        speakerMediaplayerHandler.stop();
    }

    /**
     * 发送设备统计数据
     */
    public void sendDeviceStatistics(String json) {
        // Straight pass-throughs to Utils, like the query-text, TTS, TTS-type and measure methods
        // below.
        Utils.sendDeviceStatistics(json);
    }


    public void sendQueryText(String text) {
        Utils.sendQueryText(text);
    }

    public void acquireTts(String text) {
        Utils.acquireTts(text);
    }

    public void changeTtsType(TtsType type) {
        Utils.changeTtsType(type);
    }

    public void sendMeasureMessage(Float temperature, Float distance) {
        Utils.sendMeasureMessage(temperature, distance);
    }

    /**
     * 文件上传
     *
     * @return uploader不存在时返回-2
     */
    public int uploadFile(String filePath, String fileName, String apiUrl) {
        // The -2 result appears only when the uploader has not been created, meaning startEngine
        // has not got that far. Otherwise the uploader's own result is returned.
        if (mAzeroFileUploaderHandler != null) {
            return mAzeroFileUploaderHandler.uploadFile(filePath, fileName, apiUrl);
        } else {
            log.e("AzeroFileUploaderHandler is empty.");
            return -2;
        }
    }

    /*********************** private *****************************************************************/

    private void readConfiguration(Config config) {
        // Client, product and device IDs are required, and any null throws before anything is
        // written. The strings are stored under the keys exactly as shown.
        Utils.throwIfNull(config.getClientID(), "invalidClientID");
        Utils.throwIfNull(config.getProductID(), "invalidProductID");
        Utils.throwIfNull(config.getDeviceSN(), "invalidDeviceSN");
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PRODUCT_ID", config.getProductID());
        editor.putString("CLITENT_ID", config.getClientID());
        editor.putString("DEVICE_SN", config.getDeviceSN());
        // SERVER becomes "DEV" when the keep field is "DEV"; otherwise it is taken from
        // config.getServer().toString().
        if (config.getKeepField() != null && "DEV".equals(config.getKeepField())) {
            editor.putString("SERVER", "DEV");
        } else {
            editor.putString("SERVER", config.getServer().toString());
        }
        editor.putBoolean("LOCAL_VAD", config.isEnableLocalVAD());
        // apply() commits the edits to memory at once and writes them to disk in the background.
        editor.apply();
    }

}
