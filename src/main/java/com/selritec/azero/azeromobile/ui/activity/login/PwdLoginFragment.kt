/*
 * Logs in with the typed phone number and password through the LoginViewModel shared with the
 * activity and shows any failure message; the forgot-password link moves on to the reset screen.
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
import androidx.navigation.fragment.findNavController
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.login.FAILED
import com.selritec.azero.azeromobile.common.bean.login.LoginViewModel
import com.selritec.azero.azeromobile.safeNavigate

/**
 * 密码登录, with the way to 重置密码.
 */
class PwdLoginFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pwd_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val loginViewModel = ViewModelProviders.of(requireActivity()).get(LoginViewModel::class.java)
        loginViewModel.cleanState()
        val etPhone = view.findViewById<EditText>(R.id.et_phone)
        val etPwd = view.findViewById<EditText>(R.id.et_pwd)
        val tvErrorHint = view.findViewById<TextView>(R.id.tv_error_hint)

        view.findViewById<Button>(R.id.btn_login).setOnClickListener {
            loginViewModel.loginWithPassword(etPhone.text.toString(), etPwd.text.toString())
        }
        view.findViewById<TextView>(R.id.tv_forget_pwd).setOnClickListener {
            // safeNavigate gets this fragment's destination id along with the action to take.
            safeNavigate(findNavController(), R.id.pwdLoginFragment, R.id.action_pwdLoginFragment_to_pwdResetFragment)
        }
        loginViewModel.loginState.observe(viewLifecycleOwner, Observer {
            // The hint shows only in the FAILED state; its text comes from the exception's msg and
            // is empty when there is no exception.
            tvErrorHint.visibility = if (it.state == FAILED) View.VISIBLE else View.GONE
            tvErrorHint.text = it.exception?.msg
        })
    }
}
