/*
 * Sends an SMS code to the typed phone number and logs in with the typed code, through the
 * LoginViewModel shared with the activity, so the other login screens see the same view model.
 */
package com.selritec.azero.azeromobile.ui.activity.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.login.FAILED
import com.selritec.azero.azeromobile.common.bean.login.LoginState
import com.selritec.azero.azeromobile.common.bean.login.LoginViewModel
import com.selritec.azero.lib_surrogate.VerificationType

/**
 * 手机验证码登录: the login graph's start.
 */
class PhoneLoginFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_phone_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val loginViewModel = ViewModelProviders.of(requireActivity()).get(LoginViewModel::class.java)
        // Called before the observers below are attached, so the first state they see is the one
        // cleanState leaves rather than one left by an earlier screen.
        loginViewModel.cleanState()
        val etPhone = view.findViewById<EditText>(R.id.et_phone)
        val etCode = view.findViewById<EditText>(R.id.et_code)
        val tvErrorHint = view.findViewById<TextView>(R.id.tv_error_hint)

        view.findViewById<Button>(R.id.btn_get_code).setOnClickListener {
            // The number and code type are stored on the view model first, because
            // sendVerificationCode takes no arguments.
            loginViewModel.phoneNumber = etPhone.text.toString()
            loginViewModel.verificationType = VerificationType.VERIFICATION
            loginViewModel.sendVerificationCode()
        }
        view.findViewById<Button>(R.id.btn_login).setOnClickListener {
            // The Editable is passed as it is, not turned into a String.
            loginViewModel.loginWithCode(etCode.text)
        }
        // One observer serves both requests: a FAILED state shows its message, and any other state
        // hides the hint, so whichever update comes last decides what shows.
        val showError = Observer<LoginState> {
            tvErrorHint.visibility = if (it.state == FAILED) View.VISIBLE else View.GONE
            tvErrorHint.text = it.exception?.msg
        }
        // Bound to the view's lifecycle, so the observers end with the view.
        loginViewModel.verificationCodeState.observe(viewLifecycleOwner, showError)
        loginViewModel.loginState.observe(viewLifecycleOwner, showError)
    }
}
