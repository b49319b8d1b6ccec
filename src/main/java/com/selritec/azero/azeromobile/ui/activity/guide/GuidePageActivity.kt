package com.selritec.azero.azeromobile.ui.activity.guide

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.sp.spUserId
import com.selritec.azero.azeromobile.ui.activity.login.LoginActivity

/**
 * The launcher: the screen shown while the voice engine starts.
 */
class GuidePageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No account stored yet: log in first; the login screen comes back here once done.
        if (spUserId.isEmpty()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_guide)
    }
}
