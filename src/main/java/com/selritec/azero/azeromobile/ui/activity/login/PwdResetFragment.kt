/*
 * Drives a password-reset screen where the user enters a phone number, requests a verification
 * code, types a new password twice and submits. The confirm handler checks the input locally, then
 * passes it to the activity-shared LoginViewModel. Observers on its resetPasswordState and
 * verificationCodeState show or hide tvErrorHint, and a successful reset navigates to the
 * password-login screen. After each code request a countdown disables the code button, and it sets
 * isTicking, which the phone field's watcher reads so typing cannot re-enable the button
 * mid-countdown.
 */
package com.selritec.azero.azeromobile.ui.activity.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.login.FAILED
import com.selritec.azero.azeromobile.common.bean.login.LoginViewModel
import com.selritec.azero.azeromobile.common.bean.login.SUCCESS
import com.selritec.azero.azeromobile.safeNavigate
import com.selritec.azero.azeromobile.toast
import com.selritec.azero.lib_surrogate.VerificationType

/**
 * 重置密码
 */
class PwdResetFragment : Fragment() {
    /**
     * Scoped to the hosting activity, so other fragments of that activity share the same instance;
     * it is assigned in onViewCreated, and reading it earlier throws.
     */
    private lateinit var loginViewModel: LoginViewModel

    /**
     * Set by resendClock's onTick and cleared by onFinish and onDestroyView; the phone watcher
     * reads it before enabling btnGetCode.
     */
    private var isTicking = false

    /**
     * These getters look the widget up in the current view on every access, so none goes stale
     * when the view is recreated, but calling one while no view exists throws
     * IllegalStateException from requireView.
     */
    private val etPhone: EditText get() = requireView().findViewById(R.id.etPhone)
    private val etVerCode: EditText get() = requireView().findViewById(R.id.etVerCode)
    private val etPwd: EditText get() = requireView().findViewById(R.id.etPwd)
    private val etPwdConfirm: EditText get() = requireView().findViewById(R.id.etPwdConfirm)
    private val btnGetCode: Button get() = requireView().findViewById(R.id.btnGetCode)
    private val btnConfirm: Button get() = requireView().findViewById(R.id.btnConfirm)
    private val ivCleanPwd: ImageView get() = requireView().findViewById(R.id.ivCleanPwd)
    private val ivCleanPwdConfirm: ImageView get() = requireView().findViewById(R.id.ivCleanPwdConfirm)
    private val ivShowPwd: ImageView get() = requireView().findViewById(R.id.ivShowPwd)
    private val ivShowPwdConfirm: ImageView get() = requireView().findViewById(R.id.ivShowPwdConfirm)
    private val tvErrorHint: TextView get() = requireView().findViewById(R.id.tvErrorHint)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pwd_reset, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // activity!! throws if the fragment is detached; cleanState runs before the observers
        // below are registered, and LiveData hands a new observer its current value at once, so
        // this order matters for any state it resets.
        loginViewModel = ViewModelProviders.of(activity!!).get(LoginViewModel::class.java)
        loginViewModel.cleanState()

        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The button is enabled only at exactly 11 characters with no countdown running;
                // typing the 11th digit with 30 seconds left keeps it disabled until onFinish
                // re-checks the length.
                btnGetCode.isEnabled = s.length == 11 && !isTicking
                if (btnGetCode.isEnabled) {
                    btnGetCode.setTextColor(activity!!.resources.getColor(R.color.textPrimary))
                } else {
                    btnGetCode.setTextColor(activity!!.resources.getColor(R.color.textHint))
                }
            }
        })

        // The countdown starts right after the request is sent, whatever its outcome; a FAILED
        // verificationCodeState shows the error but leaves the timer running.
        btnGetCode.setOnClickListener {
            loginViewModel.phoneNumber = etPhone.text.toString()
            loginViewModel.verificationType = VerificationType.RESET_PWD
            loginViewModel.sendVerificationCode()
            resendClock.start()
        }

        ivCleanPwd.setOnClickListener {
            etPwd.setText(null)
        }

        ivCleanPwdConfirm.setOnClickListener {
            etPwdConfirm.setText(null)
        }

        ivShowPwd.setOnClickListener {

            // Only these two exact inputType values are toggled; any other combination of flags
            // matches neither branch, and the click then does nothing.
            when (etPwd.inputType) {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD -> etPwd.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD// 明文
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD -> etPwd.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }

        // Same masked/visible toggle as above, applied to the confirmation field.
        ivShowPwdConfirm.setOnClickListener {
            when (etPwdConfirm.inputType) {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD -> etPwdConfirm.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD// 明文
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD -> etPwdConfirm.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }

        // Checks run in this order and stop at the first failure with a toast: phone, password
        // present, length, confirmation present, match, code; the phone is only checked for
        // blankness here, not for the 11-character rule the code button uses.
        btnConfirm.setOnClickListener {

            if (etPhone.text.isNullOrBlank()) {
                toast(requireContext(), "手机号不能为空")
                return@setOnClickListener
            }

            if (etPwd.text.isNullOrBlank()) {
                toast(requireContext(), "密码不能为空")
                return@setOnClickListener
            }

            // The blank check above guarantees text is non-null here; "12345" (5 characters) is
            // rejected and "123456" passes.
            if (etPwd.text!!.length < 6) {
                toast(requireContext(), "密码长度至少6位")
                return@setOnClickListener
            }

            if (etPwdConfirm.text.isNullOrBlank()) {
                toast(requireContext(), "请确认密码")
                return@setOnClickListener
            }

            if (etPwd.text.toString() != etPwdConfirm.text.toString()) {
                toast(requireContext(), "两次密码不一致，请重新输入")
                return@setOnClickListener
            }

            if (etVerCode.text.isNullOrBlank()) {
                toast(requireContext(), "验证码不能为空")
                return@setOnClickListener
            }
            // The phone is copied again because the user may have edited it after requesting the
            // code.
            loginViewModel.phoneNumber = etPhone.text.toString()
            loginViewModel.resetPassword(etPwd.text.toString(), etVerCode.text.toString())

        }

        // Bound to viewLifecycleOwner, so the observer is dropped with the view and added again on
        // each onViewCreated.
        loginViewModel.resetPasswordState.observe(viewLifecycleOwner, Observer {
            // Any other state is ignored.
            when (it.state) {
                SUCCESS -> {
                    toast(requireContext(), "重置密码成功")
                    tvErrorHint.visibility = View.GONE
                    safeNavigate(
                        findNavController(),
                        R.id.pwdResetFragment,
                        R.id.action_pwdResetFragment_to_pwdLoginFragment
                    )
                }
                FAILED -> {
                    toast(requireContext(), "重置密码失败")
                    tvErrorHint.visibility = View.VISIBLE
                    // A null exception or msg passes null to setText, which leaves the hint empty
                    // but visible.
                    tvErrorHint.text = it.exception?.msg
                }
            }
        })

        // Code-request results only update the hint line and raise no toast.
        loginViewModel.verificationCodeState.observe(viewLifecycleOwner, Observer {
            when (it.state) {
                SUCCESS -> {
                    tvErrorHint.visibility = View.GONE
                    tvErrorHint.text = ""
                }
                FAILED -> {
                    tvErrorHint.visibility = View.VISIBLE
                    tvErrorHint.text = it.exception?.msg
                }
            }
        })

    }

    /**
     * Runs 60,000 ms in ticks of 1,000 ms; the label uses integer division, so 59,400 ms left
     * shows 59. The callbacks reach widgets through the getters, so they work on whichever view is
     * current.
     */
    private val resendClock = object : CountDownTimer(60 * 1000, 1000) {
        override fun onFinish() {
            isTicking = false
            // The button is re-enabled only if the field still holds 11 characters; a null text
            // compares as null and leaves it disabled.
            btnGetCode.isEnabled = etPhone.text?.length == 11
            btnGetCode.text = "发送验证码"
            btnGetCode.setTextColor(activity!!.resources.getColor(R.color.textPrimary))
        }

        override fun onTick(millisUntilFinished: Long) {
            isTicking = true
            btnGetCode.isEnabled = false
            btnGetCode.text = "${millisUntilFinished / 1000}秒后重发"
            btnGetCode.setTextColor(activity!!.resources.getColor(R.color.textHint))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer's callbacks touch this view's widgets, so it must stop with the view, or a
        // tick could fire after the view is gone. cancel skips onFinish, so the flag is cleared here
        // for the next view's button.
        resendClock.cancel()
        isTicking = false
    }

}
