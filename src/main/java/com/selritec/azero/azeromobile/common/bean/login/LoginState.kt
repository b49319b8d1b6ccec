/*
 * Mutable login status, where state defaults to IDLE and exception to null.
 */
package com.selritec.azero.azeromobile.common.bean.login

import com.selritec.azero.lib_surrogate.exception.RetrofitException

data class LoginState(
    var state: Int = IDLE,
    var exception: RetrofitException? = null
)

const val IDLE = 0
const val SUCCESS = 1
const val FAILED = 2
