package com.selritec.azero.azeromobile.ui.activity.guide

import android.content.Intent
import com.selritec.azero.azeromobile.ui.activity.slide.SlidePageActivity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.TaApp
import com.selritec.azero.azeromobile.impl.audioinput.AudioInputManager
import com.selritec.azero.azeromobile.impl.navigation.LocalLocationProviderHandler
import com.selritec.azero.azeromobile.impl.speechrecognizer.SpeechRecognizerHandler
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.Config
import com.solvavan.sdk.HandlerContainerBuilder
import com.solvavan.sdk.event.AzeroEvent
import com.selritec.azero.azeromobile.common.sp.spUserId
import com.selritec.azero.azeromobile.ui.activity.login.LoginActivity

/**
 * The launcher: the screen shown while the voice engine starts. It starts the engine with the
 * app's ids and speech recognizer, and once the engine reports its start it opens the home screen.
 */
class GuidePageActivity : AppCompatActivity() {

    private val engineListener = AzeroManager.AzeroOSListener { event, _ ->
        if (event == AzeroEvent.EVENT_ENGINE_INITIALIZATION_COMPLETE) {
            window.decorView.post { onEngineStarted() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No account stored yet: log in first; the login screen comes back here once done.
        if (spUserId.isEmpty()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_guide)
        startEngine()
    }

    override fun onDestroy() {
        AzeroManager.getInstance().removeAzeroOSListener(engineListener)
        super.onDestroy()
    }

    private fun startEngine() {
        val manager = AzeroManager.getInstance()
        if (manager.isEngineInitComplete) {
            onEngineStarted()
            return
        }
        manager.addAzeroOSListener(engineListener)
        val config = Config(TaApp.productId, TaApp.clientId, TaApp.azeroDeviceSn, Config.SERVER.PRO, false)
        val handlerContainer = HandlerContainerBuilder(this)
            .setSpeechRecognizer(SpeechRecognizerHandler(AudioInputManager.getInstance()))
            .setPhoneCallHandler(HandlerContainerBuilder.PHONE.PHONE)
            .setVideoHandler(HandlerContainerBuilder.VIDEO.MIGU)
            .setMusicHandler(HandlerContainerBuilder.MUSIC.MIGU)
            .create()
        manager.startEngine(applicationContext, config, handlerContainer)
        // The device's location, handed on to the engine's location provider as it changes.
        LocalLocationProviderHandler(applicationContext)
    }

    /** Opens the home screen. */
    private fun onEngineStarted() {
        startActivity(Intent(this, SlidePageActivity::class.java))
        finish()
    }
}
