package com.selritec.azero.azeromobile.ui.activity.login

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.safeNavigate

class LoginActivity : AppCompatActivity() {

    private lateinit var navController: NavController
    private lateinit var ivBack: ImageView
    private lateinit var otherLogin: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // otherLogin is lateinit and must be assigned before the listener below is set, or that
        // access throws.
        initView()
        ivBack = findViewById(R.id.iv_back)

        // The lambda reads navController only when clicked, so assigning it further down is fine.
        otherLogin.setOnClickListener { navController.safeNavigate(R.id.phoneLoginFragment, R.id.action_phoneLoginFragment_to_selectLoginModeFragment) }

        ivBack.setOnClickListener {
            onBackPressed()
        }
        // The nav host exists only after setContentView has inflated the layout.
        navController = findNavController(R.id.login_nav_host_fragment)
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            when(destination.id) {
                R.id.phoneLoginFragment -> {
                    // INVISIBLE keeps the views' layout space. GONE below frees it for otherLogin.
                    ivBack.visibility = View.INVISIBLE
                    otherLogin.visibility = View.INVISIBLE
                }
                else ->{
                    ivBack.visibility = View.VISIBLE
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
