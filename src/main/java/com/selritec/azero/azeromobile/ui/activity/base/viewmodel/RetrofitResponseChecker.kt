/*
 * Checks a response and either throws RetrofitException with its code and message or passes the
 * payload on to the success callback.
 */
package com.selritec.azero.azeromobile.ui.activity.base.viewmodel

import com.selritec.azero.lib_surrogate.exception.RetrofitException
import com.selritec.azero.lib_surrogate.response.SurrogateResponse
import com.selritec.azero.lib_surrogate.response.WXAccessResponse

internal suspend inline fun <T> surrogateChecker(
    response: SurrogateResponse<T>,
    success: suspend (T) -> Unit
) {
    if (!response.isSuccess) {
        throw RetrofitException(response.code, response.message)
    } else {
        success(response.data)
    }
}

internal suspend inline fun wxChecker(
    response: WXAccessResponse,
    success: suspend (WXAccessResponse) -> Unit
) {
    // Any nonzero errCode is a failure; only 0 reaches success, which gets the whole response.
    if (response.errCode != 0) {
        throw RetrofitException(response.errCode, response.errMsg)
    } else {
        success(response)
    }
}
