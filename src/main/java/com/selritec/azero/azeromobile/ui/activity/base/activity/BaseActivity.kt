/*
 * Base for activities that runs a main-thread coroutine scope, cancelled in onDestroy, plays slide
 * animations on entry and exit, attaches ASRDialog each time the window gains focus and ignores
 * back presses while swiping is set.
 */
package com.selritec.azero.azeromobile.ui.activity.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.ui.widget.ASRDialog
import com.selritec.azero.azeromobile.ui.widget.swiping
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            ASRDialog.attachToActivity(this)
        }
    }

    override fun finish() {
        // Finishing runs in a coroutine on the main scope, so it is dispatched instead of
        // immediate, and the exit animation follows super.finish so it applies to this finish.
        launch {
            super.finish()
            overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out)
        }
    }

    override fun onBackPressed() {
        if (swiping) return
        super.onBackPressed()
    }
}
