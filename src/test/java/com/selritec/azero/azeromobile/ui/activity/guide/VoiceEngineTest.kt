/*
 * Runs the voice engine the way the launcher starts it, under Robolectric, with a StaticFileServer
 * serving the engine's cloud files. Before each test a listener records each engine event it
 * receives as "event msg" text in a thread-safe list, then the launcher is opened and must move on
 * to SlidePageActivity. Each test then drives the shared AzeroManager singleton and waits, by
 * idling the main looper, for events or handler callbacks that arrive from the cloud's own thread.
 * Teardown releases the engine only if it reports initialization complete, then closes the server.
 */
package com.selritec.azero.azeromobile.ui.activity.guide

import com.selritec.azero.azeromobile.openLauncher
import android.os.Looper
import com.selritec.azero.azeromobile.ui.activity.slide.SlidePageActivity
import com.selritec.azero.azeromobile.impl.SimpleMediaChangeListener
import com.selritec.azero.azeromobile.impl.speechrecognizer.SpeechRecognizerHandler
import com.solvavan.platforms.iface.MediaPlayer
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.Config
import com.solvavan.sdk.HandlerContainer
import com.solvavan.sdk.event.AzeroEvent
import com.solvavan.sdk.event.Command
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler
import com.solvavan.sdk.impl.MediaPlayer.RawSpeakAudioMediaPlayerHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StaticFileServer
import java.util.concurrent.CopyOnWriteArrayList

/** The voice engine as the launcher starts it, with the engine stand-in's cloud served on loopback. */
@RunWith(RobolectricTestRunner::class)
class VoiceEngineTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own server,
     * which stop() closes.
     */
    private val cloud = StaticFileServer(StaticFileServer.CLOUD_FILES)
    /**
     * A copy-on-write list, because the listener can add from engine threads while the test thread
     * reads. Each entry is the event and its message joined by one space, which is why the
     * init-complete check ends in a space.
     */
    private val events = CopyOnWriteArrayList<String>()
    /**
     * A getter rather than a stored value, so every access calls getInstance again, including
     * after a test has released the engine.
     */
    private val manager get() = AzeroManager.getInstance()

    @Before
    fun startLauncher() {
        // Registered before the launcher opens, so the initialization event fired during startup
        // is caught.
        manager.addAzeroOSListener { event, msg -> events.add("$event $msg") }
        val activity = openLauncher(cloud) // an account is stored, so the launcher starts the engine
        // The launcher going on to SlidePageActivity shows it took the path with a stored account,
        // the one that starts the engine.
        assertEquals(SlidePageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @After
    fun stop() {
        // startWithoutSpeechRecognizerFails releases the engine itself, so release is called here
        // only when the engine still reports itself initialized.
        if (manager.isEngineInitComplete) manager.release()
        cloud.close()
    }

    /** Idles the main looper until the condition holds (the engine's cloud answers on its own thread). */
    private fun await(what: String, condition: () -> Boolean) = com.selritec.azero.azeromobile.await("$what; events: $events", null, condition)

    @Test
    fun launcherStartsTheEngine() {
        // There is no wait here: initialization must already have finished while the launcher was
        // opened in @Before.
        assertTrue(manager.isEngineInitComplete)
        assertTrue(events.toString(), events.contains("EVENT_ENGINE_INITIALIZATION_COMPLETE "))
        // Unlike initialization, the refresh comes back from the cloud server on another thread,
        // so it is awaited.
        await("authorization") { events.contains("EVENT_AUTH_STATE_CHANGE REFRESHED") }
    }

    @Test
    fun textQueryGetsASpokenReply() {
        val tts = manager.getHandler("SpeechSynthesizerHandler") as RawSpeakAudioMediaPlayerHandler
        val heard = CopyOnWriteArrayList<String>()
        // Only the four life-cycle callbacks are recorded. The control callbacks are left empty,
        // so calls to them leave no trace in heard.
        tts.setRawSpeakAudioMediaPlayerListener(object : RawSpeakAudioMediaPlayerHandler.RawSpeakAudioMediaPlayerListener {
            override fun prepare() { heard.add("prepare") }
            override fun play() { heard.add("play") }
            override fun stop() {}
            override fun pause() {}
            override fun resume() {}
            override fun seekTo(offset: Long) {}
            override fun onSpeakerMediaPlayerStarted() { heard.add("started") }
            override fun onSpeakerMediaPlayerStopped() { heard.add("stopped") }
        })
        val errors = CopyOnWriteArrayList<String>()
        tts.addOnMediaStateChangeListener(object : SimpleMediaChangeListener() {
            override fun onMediaError(playerName: String, msg: String, mediaError: MediaPlayer.MediaError?) { errors.add(msg) }
        })
        manager.sendQueryText("hello")
        // The wait is for stopped, the last callback. Comparing the whole list afterwards checks
        // the order and that no callback ran twice.
        await("the reply to end") { heard.contains("stopped") }
        assertEquals(listOf("prepare", "play", "started", "stopped"), heard)
        // A failed reply then shows up as this assertion, naming the error, rather than as a
        // missing callback.
        assertEquals(emptyList<String>(), errors)
        // events only grows, so SPEAKING must have been recorded at some point during the reply,
        // whatever state followed.
        assertTrue(events.contains("EVENT_DIALOG_STATE SPEAKING"))
    }

    @Test
    fun playCommandReachesTheAudioPlayer() {
        val player = manager.getHandler("AudioPlayerHandler") as MediaPlayerHandler
        val states = CopyOnWriteArrayList<MediaPlayer.MediaState?>()
        player.addOnMediaStateChangeListener(object : SimpleMediaChangeListener() {
            override fun onMediaStateChange(playerName: String, mediaState: MediaPlayer.MediaState?) { states.add(mediaState) }
        })
        manager.executeCommand(Command.CMD_PLAY_PLAY)
        // Idling runs the queued command work, after which isPlaying must already be true. The
        // first media state arrives later and is awaited.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.isPlaying)
        await("the player to buffer") { states.isNotEmpty() }
    }

    @Test
    fun tapToTalkSendsRecordedAudioToTheEngine() {
        val recognizer = manager.getHandler("SpeechRecognizerHandler") as SpeechRecognizerHandler
        recognizer.onTapToTalk()
        // THINKING is awaited, and LISTENING is checked only after THINKING has arrived.
        await("the engine to end the utterance") { events.contains("EVENT_DIALOG_STATE THINKING") }
        assertTrue(events.contains("EVENT_DIALOG_STATE LISTENING"))
    }

    @Test
    fun startWithoutSpeechRecognizerFails() {
        // The engine started in @Before is released first, so startEngine runs on a released
        // manager.
        manager.release()
        val config = Config("p", "c", "sn", Config.SERVER.PRO, false)
        val e = assertThrows(NullPointerException::class.java) {
            // The HandlerContainer is empty and has no speech recognizer. startEngine must reject
            // this with a NullPointerException whose message is invalidSpeechRecognizer.
            manager.startEngine(RuntimeEnvironment.getApplication(), config, HandlerContainer())
        }
        assertEquals("invalidSpeechRecognizer", e.message)
    }
}
