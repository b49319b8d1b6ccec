/*
 * Debug screen for trying the Azero SDK by hand: it sends a typed text query, or plays an audio
 * URL through the SDK's audio player handler. onCreate inflates the layout and makes the activity
 * the one click listener for all three buttons, and onClick dispatches on the view id.
 */
package com.selritec.azero.azeromobile.ui.activity.test

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.event.Command
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.ui.activity.base.activity.BaseActivity

class TestModeActivity : BaseActivity(), View.OnClickListener {

    /**
     * These lookups run on first access, which comes only after setContentView in onCreate.
     */
    private val startTestBtn by lazy { findViewById<Button>(R.id.test_mode_start) }
    private val inputTestBtn by lazy { findViewById<Button>(R.id.test_input_btn) }
    private val audioUrlTestBtn by lazy { findViewById<Button>(R.id.test_audio_url_btn) }
    private val inputTestEdt by lazy { findViewById<EditText>(R.id.test_input_edt) }
    private val audioUrlTestEdt by lazy { findViewById<EditText>(R.id.test_audio_url_edt) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_mode)

        startTestBtn.setOnClickListener(this)
        audioUrlTestBtn.setOnClickListener(this)
        inputTestBtn.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.test_mode_start -> {
                Toast.makeText(this, "还在开发中", Toast.LENGTH_SHORT).show()
            }
            R.id.test_audio_url_btn -> {
                // Empty or whitespace-only input is ignored without any message.
                if (audioUrlTestEdt.text.isNullOrBlank())
                    return

                // A non-null handler that is not a MediaPlayerHandler would throw
                // ClassCastException here.
                val mediaPlayerHandler = if (AzeroManager.getInstance().getHandler("AudioPlayerHandler") != null) {
                    AzeroManager.getInstance().getHandler("AudioPlayerHandler") as MediaPlayerHandler
                } else {
                    null
                }

                // Null means no handler is registered under that name yet, so the user is asked to
                // retry later.
                if (mediaPlayerHandler == null) {
                    Toast.makeText(this, "系统未初始化，请稍后重试", Toast.LENGTH_SHORT).show()
                    return
                }

                // Sends the play/pause command to whatever is playing before the new URL is
                // loaded.
                if (mediaPlayerHandler.isPlaying) {
                    AzeroManager.getInstance().executeCommand(Command.CMD_PLAY_PAUSE)
                }
                // The URL is passed as typed, untrimmed, and prepare runs before play.
                mediaPlayerHandler.prepare(audioUrlTestEdt.text.toString())
                mediaPlayerHandler.play()
            }
            R.id.test_input_btn -> {
                if (inputTestEdt.text.isNullOrBlank())
                    return
                // The query text is also sent untrimmed.
                AzeroManager.getInstance().sendQueryText(inputTestEdt.text.toString())
            }
        }
    }
}
