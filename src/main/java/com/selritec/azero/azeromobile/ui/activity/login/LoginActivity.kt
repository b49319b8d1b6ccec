/*
 * Hosts the login navigation graph and ends the login flow. A destination listener shows the back
 * arrow's container on every screen except phone login, where the link to other login modes shows
 * instead. When the activity-scoped LoginViewModel reports SUCCESS, the guide page starts and this
 * activity finishes.
 */
package com.selritec.azero.azeromobile.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.findNavController

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.login.LoginViewModel
import com.selritec.azero.azeromobile.common.bean.login.SUCCESS
import com.selritec.azero.azeromobile.safeNavigate
import com.selritec.azero.azeromobile.ui.activity.guide.GuidePageActivity

class LoginActivity : AppCompatActivity() {

    private lateinit var navController: NavController
    private lateinit var ivBack: ImageView
    private lateinit var otherLogin: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initView()
        // Both views must be found before their click listeners are attached below.
        ivBack = findViewById(R.id.iv_back)

        // The lambda reads navController only on click, by which time it has been assigned below.
        otherLogin.setOnClickListener { navController.safeNavigate(R.id.phoneLoginFragment, R.id.action_phoneLoginFragment_to_selectLoginModeFragment) }

        ivBack.setOnClickListener {
            onBackPressed()
        }
        navController = findNavController(R.id.login_nav_host_fragment)
        // A login ends with the device bound: the launcher goes on with the stored account.
        ViewModelProviders.of(this).get(LoginViewModel::class.java).loginState.observe(this, Observer {
            if (it.state == SUCCESS) {
                startActivity(Intent(this, GuidePageActivity::class.java))
                // Finishing removes login from the back stack, so back from the guide page does
                // not return here.
                finish()
            }
        })
        // The listener also runs at once for the current destination, which sets the initial
        // visibility.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            when(destination.id) {
                R.id.phoneLoginFragment -> {
                    // INVISIBLE keeps the back arrow's layout space; the other login modes are
                    // reached from here only.
                    (ivBack.parent as View).visibility = View.INVISIBLE
                    otherLogin.visibility = View.VISIBLE
                }
                else ->{
                    (ivBack.parent as View).visibility = View.VISIBLE
                    otherLogin.visibility = View.GONE
                }
            }
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }

    private fun initView() {
        otherLogin = findViewById(R.id.tv_other_login)
    }

}
