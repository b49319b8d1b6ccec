// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.core;

import com.solvavan.platforms.cbl.CBL;
import com.solvavan.platforms.core.config.EngineConfiguration;
import com.solvavan.platforms.iface.AlexaClient;
import com.solvavan.platforms.iface.PlayerInterface;
import com.solvavan.platforms.iface.LocalMediaSource;
import com.solvavan.platforms.iface.MediaPlayer;
import com.solvavan.platforms.iface.PlaybackController;
import com.solvavan.platforms.iface.SpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine: keeps the interfaces the app registers, tells the client its connection and
 * authorization state, and passes the app's events, voice and buttons to the cloud (Cloud), whose
 * answers come back through the registered handlers.
 */
public class Engine {
    /** Where the cloud's catalogue and media are served from (a loopback server in tests and the start command). */
    public static String cloudBaseUrl = System.getProperty("engine.cloud.url", "");

    /** 16 kHz, 16-bit mono: one utterance is taken to end after two seconds of audio. */
    private static final int UTTERANCE_BYTES = 2 * 16000 * 2;

    final List<PlatformInterface> interfaces = new ArrayList<>();
    private final Cloud cloud = new Cloud(this);
    private EngineConfiguration[] configuration = new EngineConfiguration[0];
    private boolean started;
    private int interactMode;
    private SpeechRecognizer capturing;
    private boolean holding;
    private int capturedBytes;

    public static Engine create() {
        return new Engine();
    }

    public boolean configure(EngineConfiguration[] configurations) {
        configuration = configurations;
        return !started;
    }

    public boolean registerPlatformInterface(PlatformInterface platformInterface) {
        if (platformInterface == null) {
            return false;
        }
        platformInterface.engine = this;
        if (platformInterface instanceof LocalMediaSource) {
            // the stand-in's user is always signed in: each local media source may play at once
            ((LocalMediaSource) platformInterface).authorize(true);
        }
        synchronized (interfaces) {
            interfaces.add(platformInterface);
        }
        return true;
    }

    public boolean start() {
        started = true;
        AlexaClient client = find(AlexaClient.class);
        if (client != null) {
            client.connectionStatusChanged(AlexaClient.ConnectionStatus.CONNECTED, AlexaClient.ConnectionChangedReason.ACL_CLIENT_REQUEST);
        }
        return true;
    }

    public boolean dispose() {
        started = false;
        cloud.shutdown();
        synchronized (interfaces) {
            interfaces.clear();
        }
        return true;
    }

    public String getProperty(String name) {
        switch (name) {
            case "aace.core.version":
                return "stand-in 1.0";
            case "aace.alexa.countrySupported":
                return "true";
            default:
                for (EngineConfiguration c : configuration) {
                    if (c.name.equals(name) && c.values.length > 0) {
                        return String.valueOf(c.values[0]);
                    }
                }
                return "";
        }
    }

    public byte[] setInteractMode(int mode) {
        interactMode = mode;
        return new byte[]{(byte) mode};
    }

    /** The stand-in makes no token: it always refuses. */
    public byte[] getToken(byte[] plain) {
        return null;
    }

    /** The stand-in makes no licence: it always refuses. */
    public byte[] generateLicense(String sn, String time) {
        return null;
    }

    /**
     * Delivers a cloud directive: calls the named callback, with the given arguments, on the first
     * registered interface of the given type, and returns its answer (tests drive directives with it).
     */
    public Object directive(Class<?> type, String callback, Object... args) throws Exception {
        for (java.lang.reflect.Method m : type.getMethods()) {
            if (m.getName().equals(callback) && m.getParameterTypes().length == args.length) {
                return m.invoke(find(type), args);
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + callback);
    }

    // ---- calls from the platform interfaces (not for the app) ----

    public void onCblStart(CBL cbl) {
        cbl.cblStateChanged(CBL.CBLState.REFRESHING_TOKEN, CBL.CBLStateChangedReason.SUCCESS, "", "");
        String token = cbl.getRefreshToken();
        if (token == null || token.isEmpty()) {
            cbl.setRefreshToken(java.util.UUID.randomUUID().toString());
        }
        AlexaClient client = find(AlexaClient.class);
        if (client != null) {
            client.authStateChanged(AlexaClient.AuthState.REFRESHED, AlexaClient.AuthError.NO_ERROR);
        }
    }

    public boolean onExpressEvent(String event) {
        return started && cloud.post(event);
    }

    public boolean onTalk(SpeechRecognizer recognizer, boolean hold) {
        if (!started || capturing != null) {
            return false;
        }
        capturing = recognizer;
        holding = hold;
        capturedBytes = 0;
        dialogState(AlexaClient.DialogState.LISTENING);
        return recognizer.startAudioInput();
    }

    public int onAudio(SpeechRecognizer recognizer, byte[] data, int size) {
        if (recognizer != capturing) {
            return 0;
        }
        capturedBytes += size;
        if (!holding && capturedBytes >= UTTERANCE_BYTES) {
            onStopCapture(recognizer);
        }
        return size;
    }

    public boolean onStopCapture(SpeechRecognizer recognizer) {
        if (recognizer != capturing) {
            return false;
        }
        capturing = null;
        recognizer.stopAudioInput();
        recognizer.endOfSpeechDetected();
        dialogState(AlexaClient.DialogState.THINKING);
        cloud.utterance(capturedBytes / 32000f);
        return true;
    }

    /** The device's network changed: the connection to the cloud follows it. */
    public void onNetworkStatus(boolean connected) {
        AlexaClient client = find(AlexaClient.class);
        if (client != null) {
            client.connectionStatusChanged(connected ? AlexaClient.ConnectionStatus.CONNECTED : AlexaClient.ConnectionStatus.DISCONNECTED,
                    connected ? AlexaClient.ConnectionChangedReason.SUCCESS : AlexaClient.ConnectionChangedReason.CONNECTION_TIMEDOUT);
        }
    }

    public void onButton(PlaybackController.PlaybackButton button) {
        cloud.button(button);
    }

    public void onToggle(PlaybackController.PlaybackToggle toggle, boolean on) {
        cloud.toggle(toggle, on);
    }

    public void onMediaStateChanged(MediaPlayer player, MediaPlayer.MediaState state) {
        cloud.mediaStateChanged(player, state);
    }

    // ---- helpers for the cloud ----

    void dialogState(AlexaClient.DialogState state) {
        AlexaClient client = find(AlexaClient.class);
        if (client != null) {
            client.dialogStateChanged(state);
        }
    }

    /** The player of the first registered interface of the given type (AudioPlayer, SpeechSynthesizer). */
    MediaPlayer player(Class<? extends PlatformInterface> type) {
        PlatformInterface p = find(type);
        return p instanceof PlayerInterface ? ((PlayerInterface) p).getMediaPlayer() : null;
    }

    <T> T find(Class<T> type) {
        synchronized (interfaces) {
            for (PlatformInterface p : interfaces) {
                if (type.isInstance(p)) {
                    return type.cast(p);
                }
            }
        }
        return null;
    }

    <T> List<T> findAll(Class<T> type) {
        List<T> all = new ArrayList<>();
        synchronized (interfaces) {
            for (PlatformInterface p : interfaces) {
                if (type.isInstance(p)) {
                    all.add(type.cast(p));
                }
            }
        }
        return all;
    }
}
