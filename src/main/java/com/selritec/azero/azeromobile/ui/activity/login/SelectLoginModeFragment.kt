/*
 * Offers a choice between two login screens: the password screen, reached through a navigation
 * action, or the screen below in the back stack.
 */
package com.selritec.azero.azeromobile.ui.activity.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.safeNavigate

/**
 * 选择登录方式: password login, or back to the SMS code login.
 */
class SelectLoginModeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_select_login_mode, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.btn_pwd_login).setOnClickListener {
            safeNavigate(findNavController(), R.id.selectLoginModeFragment, R.id.action_selectLoginModeFragment_to_pwdLoginFragment)
        }
        // navigateUp pops this screen instead of opening a new code-login screen, so the back
        // stack gains no second copy.
        view.findViewById<Button>(R.id.btn_code_login).setOnClickListener { findNavController().navigateUp() }
    }
}
