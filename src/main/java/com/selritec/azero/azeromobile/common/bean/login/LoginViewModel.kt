/*
 * Drives the phone-login screens: each public method sends one Surrogate request through
 * surrogateRequest, and the success or failure callback posts a LoginState to one of three
 * LiveData streams that the UI observes. sendVerificationCode stores the verificationId that
 * loginWithCode and resetPassword then send back, so a code request must succeed first. Both login
 * paths save the token, user id and phone, then chain into bindDevice. Only the bind result sets
 * loginState to SUCCESS. cleanState returns all three streams to IDLE.
 */
package com.selritec.azero.azeromobile.common.bean.login

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selritec.azero.azeromobile.TaApp
import com.selritec.azero.azeromobile.common.log.DebugLog
import com.selritec.azero.azeromobile.common.sp.spBondDeviceId
import com.selritec.azero.azeromobile.common.sp.spBondState
import com.selritec.azero.azeromobile.common.sp.spPhone
import com.selritec.azero.azeromobile.common.sp.spToken
import com.selritec.azero.azeromobile.common.sp.spUserId
import com.selritec.azero.azeromobile.device.SpHelper
import com.selritec.azero.azeromobile.network.Surrogate
import com.selritec.azero.azeromobile.toast
import com.selritec.azero.azeromobile.ui.activity.base.viewmodel.BaseRequestViewModel
import com.selritec.azero.lib_surrogate.Sender
import com.selritec.azero.lib_surrogate.VerificationType
import com.selritec.azero.lib_surrogate.exception.RetrofitException
import com.selritec.azero.lib_surrogate.response.DeviceId
import com.selritec.azero.lib_surrogate.response.LoginWithCodeData
import com.selritec.azero.lib_surrogate.response.LoginWithPasswordData
import com.selritec.azero.lib_surrogate.response.VerificationData

class LoginViewModel(application: Application) : BaseRequestViewModel(application) {

    /**
     * Gets SUCCESS only after login and device binding both succeed; a failure at either step
     * posts FAILED with the exception.
     */
    private val _loginState = MutableLiveData<LoginState>()
    val loginState: LiveData<LoginState> get() = _loginState

    private val _resetPasswordState = MutableLiveData<LoginState>()
    val resetPasswordState: LiveData<LoginState> get() = _resetPasswordState

    private val _verificationCodeState = MutableLiveData<LoginState>()
    val verificationCodeState: LiveData<LoginState> get() = _verificationCodeState

    /**
     * Read when the request is built, so callers must set these before calling
     * sendVerificationCode or loginWithCode.
     */
    var phoneNumber = ""
    var countryCode = "+86"
    var verificationType = VerificationType.VERIFICATION

    /**
     * Holds the id from the most recent successful sendVerificationCode and is sent with the
     * user's code so the server can match the two.
     */
    private var verificationId = ""

    /**
     * The code is sent by SMS using the current phoneNumber, countryCode and verificationType;
     * success stores the returned verificationId before posting SUCCESS.
     */
    fun sendVerificationCode() {
        surrogateRequest(
            { Surrogate.sendSMSVerificationCode(phoneNumber, countryCode, verificationType, Sender.SELRITEC) },
            { data: VerificationData ->
                verificationId = data.verificationId
                _verificationCodeState.value = LoginState(SUCCESS)
            },
            { t: RetrofitException ->
                _verificationCodeState.value = LoginState(FAILED, t)
            }
        )
    }

    /**
     * Sends the stored verificationId along with the code the user typed. Success does not touch
     * loginState directly but hands on to bindDevice.
     */
    fun loginWithCode(verificationCode: CharSequence) {
        surrogateRequest(
            {
                Surrogate.loginWithCode(
                    countryCode,
                    phoneNumber,
                    verificationId,
                    verificationCode.toString()
                )
            },
            { data: LoginWithCodeData ->
                spToken = data.token
                spUserId = data.userId
                spPhone = phoneNumber
                // The token and user id are also written through SpHelper, so they are held in two
                // stores at once.
                SpHelper.putData(TaApp.application.applicationContext, "user_token", "user_token", spToken, true)
                SpHelper.putData(TaApp.application.applicationContext, "user_id", "user_id", spUserId, true)
                bindDevice(data.userId)
            },
            { t: RetrofitException -> _loginState.value = LoginState(FAILED, t)
                TaApp.application.toast("登录失败")
            }
        )
    }

    /**
     * The phoneNumber parameter shadows the property, so the number passed in here is what gets
     * sent and saved as spPhone.
     */
    fun loginWithPassword(phoneNumber: String, password: String) {
        surrogateRequest(
            {
                Surrogate.loginWithPassword(
                    phoneNumber,
                    password,
                    countryCode
                )
            },
            { data: LoginWithPasswordData ->
                spToken = data.token
                spUserId = data.userId
                spPhone = phoneNumber
                SpHelper.putData(TaApp.application.applicationContext, "user_token", "user_token", spToken, true)
                SpHelper.putData(TaApp.application.applicationContext, "user_id", "user_id", spUserId, true)
                bindDevice(data.userId)
            },
            { t: RetrofitException -> _loginState.value = LoginState(FAILED, t)
                TaApp.application.toast("登录失败")
            }
        )
    }

    /**
     * Reuses verificationId, so a code of the right type must have been requested earlier.
     */
    fun resetPassword(password: String, verificationCode: String) {
        surrogateRequest(
            { Surrogate.resetPassword(password, verificationId, verificationCode) },
            { _: Void? -> _resetPasswordState.value = LoginState(SUCCESS) },
            { t: RetrofitException ->
                _resetPasswordState.value = LoginState(FAILED, t)
            }
        )
    }

    /**
     * Binds TaApp.productId and TaApp.azeroDeviceSn to the user who just logged in. The session
     * values are already saved, so a failure here leaves them stored even though loginState
     * reports FAILED.
     */
    private fun bindDevice(userId: String) {
        surrogateRequest(
            {
                Surrogate.bindDevice(
                    TaApp.productId,
                    TaApp.azeroDeviceSn,
                    userId
                )
            },
            { id : DeviceId ->
                spBondState = "bonded"
                spBondDeviceId = id.deviceId
                DebugLog.e("RCM", "list  =${id.deviceId}")
                // Posting SUCCESS here, rather than in the login callbacks, means observers see
                // success only once the device is bound.
                _loginState.value = LoginState(SUCCESS)
            },
            { t: RetrofitException ->
                _loginState.value = LoginState(FAILED, t)
                TaApp.application.toast("登录失败")
            }
        )
    }

    /**
     * Resetting to IDLE keeps a re-subscribing observer from acting again on an old SUCCESS or
     * FAILED value.
     */
    fun cleanState() {
        _loginState.value = LoginState(IDLE)
        _resetPasswordState.value = LoginState(IDLE)
        _verificationCodeState.value = LoginState(IDLE)
    }
}
