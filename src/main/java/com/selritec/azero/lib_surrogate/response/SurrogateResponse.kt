package com.selritec.azero.lib_surrogate.response

/**
 * Every backend answer: a code (200 is success), a message, and the call's data.
 */
data class SurrogateResponse<T>(val code: Int, val message: String?, val data: T) {
    val isSuccess: Boolean
        get() = code == 200
}
