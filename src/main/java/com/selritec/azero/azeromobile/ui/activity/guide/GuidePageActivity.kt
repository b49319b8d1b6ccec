package com.selritec.azero.azeromobile.ui.activity.guide

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selritec.azero.azeromobile.R

/**
 * The launcher: the screen shown while the voice engine starts.
 */
class GuidePageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
    }
}
