package com.selritec.azero.lib_surrogate.exception

/**
 * A failed backend call: the response's code and message, or -1 and the cause's message when no
 * answer came.
 */
data class RetrofitException(val code: Int, val msg: String?) : Exception(msg)
