package com.selritec.azero.azeromobile.common.bean.login

import com.selritec.azero.lib_surrogate.exception.RetrofitException

/**
 * Both fields are mutable; state starts at IDLE with no exception.
 */
data class LoginState(
    var state: Int = IDLE,
    var exception: RetrofitException? = null
)
