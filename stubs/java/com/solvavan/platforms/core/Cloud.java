// Stand-in for the proprietary voice engine (com.solvavan.platforms): the cloud's part, run inside the engine.
package com.solvavan.platforms.core;

import com.solvavan.platforms.iface.AlexaClient;
import com.solvavan.platforms.iface.AzeroExpress;
import com.solvavan.platforms.iface.AudioPlayer;
import com.solvavan.platforms.iface.LocalMediaSource;
import com.solvavan.platforms.iface.MediaPlayer;
import com.solvavan.platforms.iface.PlaybackController;
import com.solvavan.platforms.iface.SpeechSynthesizer;
import com.solvavan.platforms.iface.TemplateRuntime;
import com.solvavan.platforms.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's events on its own thread, as the voice cloud would: ScreenAction requests get
 * RenderPlayerInfo templates computed over the catalogue (Engine.cloudBaseUrl + /catalogue.json),
 * text queries and utterances get a spoken reply (MP3 made with espeak-ng and lame) on the
 * SpeechSynthesizer's player, and the playback buttons drive the AudioPlayer's player over the
 * catalogue's music. A text query asking for a film or a song (or a pause, resume, next or previous
 * after one) becomes a play (or control) directive on the app's video or music LocalMediaSource.
 * One naming ASMR gets the catalogue's ASMR albums as an "ASMRAlbumTemplate"; 播放第N个 then plays
 * album N with its "ASMRPlayerInfo" (the buttons and mode toggles then go to the albums).
 */
class Cloud {
    private static final int PAGE = 5;

    private final Engine engine;
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "engine-cloud");
        t.setDaemon(true);
        return t;
    });
    private JSONArray catalogue;
    /** The catalogue's ASMR part: prompt, timer choices and albums. */
    private JSONObject asmr;
    /** The ASMR album playing, -1 while music plays or before any album; whether the albums were listed. */
    private int album = -1;
    private boolean albumsListed;
    private int track = -1;
    private boolean playing;
    private boolean paused;
    private boolean loop;
    private boolean repeat;
    /** espeak-ng voice variant of the chosen TTS voice (female or male). */
    private String variant = "";
    /** The LocalMediaSource the last film or song request went to: control requests go there too. */
    private LocalMediaSource mediaSource;

    Cloud(Engine engine) {
        this.engine = engine;
    }

    void shutdown() {
        thread.shutdownNow();
    }

    boolean post(String event) {
        final JSONObject header;
        final JSONObject payload;
        try {
            JSONObject e = new JSONObject(event).getJSONObject("event");
            header = e.getJSONObject("header");
            payload = e.optJSONObject("payload") == null ? new JSONObject() : e.getJSONObject("payload");
        } catch (JSONException e) {
            return false;
        }
        Logger log = engine.find(Logger.class);
        if (log != null) {
            log.logEvent(Logger.Level.INFO, System.currentTimeMillis(), "cloud", "event " + header.optString("name") + " " + event);
        }
        thread.execute(() -> {
            try {
                switch (header.optString("name")) {
                    case "ScreenAction":
                        screenAction(payload);
                        break;
                    case "TextInput":
                        // The query's text, as recognised, goes back to the app first.
                        engine.directive(AzeroExpress.class, "handleExpressDirective", "ASRText",
                                new JSONObject().put("text", payload.optString("text")).put("finished", true).toString());
                        engine.dialogState(AlexaClient.DialogState.THINKING);
                        if (asmr(payload.optString("text")) || localMedia(payload.optString("text"))) {
                            engine.dialogState(AlexaClient.DialogState.IDLE);
                        } else {
                            speak(answer(payload.optString("text")));
                        }
                        break;
                    case "ChangeTtsType":
                        String type = payload.optString("ttsType");
                        variant = "jingjing".equals(type) || "jiaojiao".equals(type) ? "+f3" : "+m3";
                        break;
                    case "AcquireTTS":
                        speak(payload.optString("content"));
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                Logger logger = engine.find(Logger.class);
                if (logger != null) {
                    logger.logEvent(Logger.Level.ERROR, System.currentTimeMillis(), "cloud", header.optString("name") + ": " + ex);
                }
            }
        });
        return true;
    }

    /** The stand-in has no speech recognition: it says how much it heard. */
    void utterance(float seconds) {
        thread.execute(() -> speak(String.format(java.util.Locale.US, "I heard %.1f seconds of speech", seconds)));
    }

    // ---- ScreenAction: the feed ----

    private void screenAction(JSONObject request) throws Exception {
        JSONArray items = catalogue();
        String action = request.optString("action");
        String resourceId = request.optString("resourceId");
        int target = request.optInt("targetPosition");
        int found = indexOf(items, resourceId);
        switch (action) {
            case "Guide":
                render("ReplaceAll", 0, select(items, "digitalCharacter", 0, PAGE), false, resourceId, 0, null);
                break;
            case "Launcher":
                render("ReplaceAll", 0, range(items, 0, PAGE), false, resourceId, 0, null);
                break;
            case "AcquireList":
                render("Replace", target, range(items, target, PAGE), false, resourceId, target, null);
                break;
            case "AcquireRelatedList":
                String type = found < 0 ? "music" : provider(items.getJSONObject(found)).optString("type");
                render("Display", target, select(items, type, 0, items.length()), false, resourceId, target, null);
                break;
            case "Search":
                JSONArray hits = search(items, request.optString("keyword"));
                render("ReplaceAll", 0, hits, false, resourceId, 0, null);
                if (hits.length() == 0) {
                    speak("Nothing found for " + request.optString("keyword"));
                }
                break;
            case "Select":
                JSONArray chosen = new JSONArray();
                if (found >= 0) {
                    chosen.put(item(items, found, target));
                }
                render("Replace", target, chosen, true, resourceId, target, null);
                break;
            case "Acquire":
                if (found >= 0) {
                    JSONObject content = items.getJSONObject(found);
                    if ("music".equals(provider(content).optString("type"))) {
                        track = found;
                    }
                    String tts = reply(content);
                    render("ReportPosition", target, null, false, resourceId, target, tts);
                    if (tts != null) {
                        speak(tts);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void render(String action, int position, JSONArray contents, boolean move, String resourceId, int target,
                        String tts) throws JSONException {
        JSONObject t = new JSONObject()
                .put("type", "RenderPlayerInfo")
                .put("audioItemId", UUID.randomUUID().toString())
                .put("action", action)
                .put("move", move)
                .put("acquireTarget", false)
                .put("content", new JSONObject().put("position", position))
                .put("state", new JSONObject().put("resourceId", resourceId).put("targetPosition", target));
        if (contents != null) {
            t.put("contents", contents);
        }
        if (tts != null) {
            t.put("ttsText", tts);
        }
        playerInfo(t.toString());
    }

    private void playerInfo(String info) {
        for (TemplateRuntime runtime : engine.findAll(TemplateRuntime.class)) {
            runtime.renderPlayerInfo(info);
        }
    }

    /** What the cloud says when a page is reached: a character's first guide words, a news title. */
    private static String reply(JSONObject content) {
        JSONArray words = content.optJSONArray("guideWords");
        if (words != null && words.length() > 0) {
            return words.optString(0);
        }
        return "news".equals(provider(content).optString("type")) ? content.optString("title") : null;
    }

    private JSONArray range(JSONArray items, int from, int count) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(items.length(), from + count); i++) {
            page.put(item(items, i, i));
        }
        return page;
    }

    private JSONArray select(JSONArray items, String type, int from, int count) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = 0; i < items.length() && page.length() < count; i++) {
            if (type.equals(provider(items.getJSONObject(i)).optString("type"))) {
                page.put(item(items, i, from + page.length()));
            }
        }
        return page;
    }

    private JSONArray search(JSONArray items, String keyword) throws JSONException {
        JSONArray hits = new JSONArray();
        for (int i = 0; i < items.length() && !keyword.isEmpty(); i++) {
            JSONObject c = items.getJSONObject(i);
            if (c.optString("title").contains(keyword) || c.optJSONArray("tags").toString().contains(keyword)) {
                hits.put(item(items, i, hits.length()));
            }
        }
        return hits;
    }

    /** A catalogue entry as a feed content, at the given feed position. */
    private static JSONObject item(JSONArray items, int index, int position) throws JSONException {
        return new JSONObject(items.getJSONObject(index).toString()).put("position", position);
    }

    private static JSONObject provider(JSONObject content) {
        JSONObject p = content.optJSONObject("provider");
        return p == null ? new JSONObject() : p;
    }

    private static int indexOf(JSONArray items, String resourceId) {
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString("resourceId").equals(resourceId)) {
                return i;
            }
        }
        return -1;
    }

    /** The catalogue with its relative URLs resolved against the cloud's base URL. */
    private synchronized JSONArray catalogue() throws Exception {
        if (catalogue == null) {
            String base = Engine.cloudBaseUrl + "/";
            String text = new String(fetch(base + "catalogue.json"), "UTF-8").replace("\"media/", "\"" + base + "media/");
            JSONObject all = new JSONObject(text);
            catalogue = all.getJSONArray("contents");
            asmr = all.getJSONObject("asmr");
        }
        return catalogue;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return readAll(in);
        }
    }

    // ---- ASMR albums ----

    private static final Pattern NTH = Pattern.compile("播放第(\\d+)个");

    /** An ASMR request lists the albums; after that, 播放第N个 plays album N. False for any other text. */
    private boolean asmr(String text) throws Exception {
        Matcher nth = NTH.matcher(text);
        boolean list = text.toUpperCase(Locale.ROOT).contains("ASMR");
        if (!list && !(albumsListed && nth.find())) {
            return false;
        }
        catalogue();
        JSONArray albums = asmr.getJSONArray("albums");
        if (list) {
            JSONArray items = new JSONArray();
            for (int i = 0; i < albums.length(); i++) {
                JSONObject a = albums.getJSONObject(i);
                items.put(new JSONObject().put("title", a.optString("title")).put("image", a.getJSONObject("art")));
            }
            albumsListed = true;
            String template = new JSONObject().put("type", "ASMRAlbumTemplate").put("prompt", asmr.optString("prompt"))
                    .put("listItems", items).toString();
            for (TemplateRuntime runtime : engine.findAll(TemplateRuntime.class)) {
                runtime.renderTemplate(template);
            }
            return true;
        }
        int n = Integer.parseInt(nth.group(1));
        if (n < 1 || n > albums.length()) {
            return false;
        }
        playAlbum(n - 1);
        return true;
    }

    /** Plays the album at the given index (wrapping round) after sending its player info. */
    private void playAlbum(int index) {
        MediaPlayer player = engine.player(AudioPlayer.class);
        try {
            int n = asmr.getJSONArray("albums").length();
            album = ((index % n) + n) % n;
            albumInfo();
            if (player != null) {
                play(player, asmr.getJSONArray("albums").getJSONObject(album).optString("audio"));
            }
        } catch (JSONException e) {
            if (player != null) {
                player.mediaError(MediaPlayer.MediaError.MEDIA_ERROR_INTERNAL_DEVICE_ERROR, String.valueOf(e.getMessage()));
            }
        }
    }

    /** The playing album's player info: its content, the LOOP and REPEAT toggles and the TIMER choices. */
    private void albumInfo() throws JSONException {
        JSONArray controls = new JSONArray()
                .put(new JSONObject().put("type", "TOGGLE").put("name", "LOOP").put("selected", loop))
                .put(new JSONObject().put("type", "TOGGLE").put("name", "REPEAT").put("selected", repeat))
                .put(new JSONObject().put("type", "LIST").put("name", "TIMER").put("menuListItems", asmr.getJSONArray("timer")));
        String info = new JSONObject().put("type", "ASMRPlayerInfo").put("audioItemId", UUID.randomUUID().toString())
                .put("content", asmr.getJSONArray("albums").getJSONObject(album)).put("controls", controls).toString();
        playerInfo(info);
    }

    // ---- requests for other apps' media (LocalMediaSource directives) ----

    private static final String[] FILM = {"播放电影", "看电影"};
    private static final String[] SONG = {"播放歌曲", "放首歌"};
    private static final String[][] CONTROL = {{"暂停", "PAUSE"}, {"继续", "RESUME"}, {"下一", "NEXT"}, {"上一", "PREVIOUS"}};

    /**
     * A film request plays on the video source (any but COMPACT_DISC and LINE_IN), a song request on
     * the music source (COMPACT_DISC); the words after the request are the title, sent in the
     * playContextToken (a JSON string) as the cloud does. False when the text is no such request or
     * the app chose no such source.
     */
    private boolean localMedia(String text) throws JSONException {
        for (String[] control : CONTROL) {
            if (mediaSource != null && text.contains(control[0])) {
                return mediaSource.playControl(LocalMediaSource.PlayControlType.valueOf(control[1]));
            }
        }
        String film = after(text, FILM);
        boolean song = film == null && after(text, SONG) != null;
        String title = song ? after(text, SONG) : film;
        LocalMediaSource target = null;
        for (LocalMediaSource source : engine.findAll(LocalMediaSource.class)) {
            LocalMediaSource.Source kind = source.getSource();
            if (song == (kind == LocalMediaSource.Source.COMPACT_DISC) && kind != LocalMediaSource.Source.LINE_IN) {
                target = source;
            }
        }
        if (title == null || target == null) {
            return false;
        }
        JSONObject token = new JSONObject().put("domain", song ? "music" : "movie");
        if (!title.isEmpty()) {
            token.put("title", song ? new JSONArray().put(title) : title);
        }
        mediaSource = target;
        return target.play(new JSONObject().put("playContextToken", token.toString()).toString());
    }

    /** The words after the first of the given words that the text holds, or null. */
    private static String after(String text, String[] words) {
        for (String word : words) {
            if (text.contains(word)) {
                return text.substring(text.indexOf(word) + word.length()).trim();
            }
        }
        return null;
    }

    // ---- replies ----

    /** A text query: a catalogue title named in it is shown in the feed and announced, else it is echoed. */
    private String answer(String text) throws Exception {
        JSONArray items = catalogue();
        for (int i = 0; i < items.length(); i++) {
            String title = items.getJSONObject(i).optString("title");
            if (!title.isEmpty() && text.contains(title)) {
                render("ReplaceAll", 0, new JSONArray().put(item(items, i, 0)), false, "", 0, null);
                return "Here is " + title;
            }
        }
        return "You said " + text;
    }

    private void speak(String text) {
        MediaPlayer player = engine.player(SpeechSynthesizer.class);
        if (player == null || text == null || text.isEmpty()) {
            engine.dialogState(AlexaClient.DialogState.IDLE);
            return;
        }
        try {
            byte[] mp3 = synthesize(text);
            engine.dialogState(AlexaClient.DialogState.SPEAKING);
            player.setStream(mp3);
            player.prepare();
            player.play();
        } catch (Exception e) {
            player.mediaError(MediaPlayer.MediaError.MEDIA_ERROR_INTERNAL_DEVICE_ERROR, String.valueOf(e.getMessage()));
            engine.dialogState(AlexaClient.DialogState.IDLE);
        }
    }

    /** Text to 16 kHz mono MP3: espeak-ng's WAV through lame. */
    private byte[] synthesize(String text) throws Exception {
        String voice = (text.chars().anyMatch(c -> c > 127) ? "cmn" : "en") + variant;
        Process p = new ProcessBuilder("sh", "-c",
                "espeak-ng -v \"$1\" --stdout -- \"$2\" | lame --quiet --resample 16 -m m -b 24 - -", "sh", voice, text)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        byte[] mp3 = readAll(p.getInputStream());
        if (p.waitFor() != 0 || mp3.length == 0) {
            throw new IllegalStateException("speech synthesis failed (espeak-ng and lame are needed)");
        }
        return mp3;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- playback buttons over the catalogue's music ----

    void button(PlaybackController.PlaybackButton button) {
        MediaPlayer player = engine.player(AudioPlayer.class);
        if (player == null) {
            return;
        }
        switch (button) {
            case PLAY:
                if (paused) {
                    paused = false;
                    playing = true;
                    player.resume();
                } else if (!playing) {
                    playTrack(player, Math.max(track, 0));
                }
                break;
            case PAUSE:
                if (playing) {
                    playing = false;
                    paused = true;
                    player.pause();
                }
                break;
            case NEXT:
                skip(player, 1);
                break;
            case PREVIOUS:
                skip(player, -1);
                break;
        }
    }

    void toggle(PlaybackController.PlaybackToggle toggle, boolean on) {
        if (toggle == PlaybackController.PlaybackToggle.LOOP) {
            loop = on;
            repeat = repeat && !on;
        } else if (toggle == PlaybackController.PlaybackToggle.REPEAT) {
            repeat = on;
        }
        if (album >= 0) {
            try {
                albumInfo();
            } catch (JSONException ignored) {
                // the album was sent before, so it still forms
            }
        }
    }

    /** The track (or album, while one plays) that many places on: 0 plays it again. */
    private void skip(MediaPlayer player, int by) {
        if (album >= 0) {
            playAlbum(album + by);
        } else {
            playTrack(player, track + by);
        }
    }

    /** A track that ends by itself is followed by the same one (repeat), the next (loop) or nothing. */
    void mediaStateChanged(MediaPlayer player, MediaPlayer.MediaState state) {
        if (state == MediaPlayer.MediaState.STOPPED && player == engine.player(AudioPlayer.class) && playing) {
            playing = false;
            if (repeat || loop) {
                skip(player, repeat ? 0 : 1);
            }
        } else if (state == MediaPlayer.MediaState.STOPPED && player == engine.player(SpeechSynthesizer.class)) {
            engine.dialogState(AlexaClient.DialogState.IDLE);
        }
    }

    /** Plays the music item at (or after) the given catalogue index, wrapping round. */
    private void playTrack(MediaPlayer player, int index) {
        List<Integer> music = new ArrayList<>();
        JSONArray items;
        try {
            items = catalogue();
        } catch (Exception e) {
            player.mediaError(MediaPlayer.MediaError.MEDIA_ERROR_SERVICE_UNAVAILABLE, String.valueOf(e.getMessage()));
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            if ("music".equals(provider(items.optJSONObject(i)).optString("type"))) {
                music.add(i);
            }
        }
        if (music.isEmpty()) {
            return;
        }
        int n = items.length();
        int i = ((index % n) + n) % n;
        while (!music.contains(i)) {
            i = (i + (index < track ? n - 1 : 1)) % n;
        }
        track = i;
        album = -1;
        play(player, items.optJSONObject(i).optString("audio"));
    }

    private void play(MediaPlayer player, String url) {
        boolean wasPlaying = playing || paused;
        playing = false;
        paused = false;
        if (wasPlaying) {
            player.stop();
        }
        playing = true;
        player.prepare(url);
        player.play();
    }
}
