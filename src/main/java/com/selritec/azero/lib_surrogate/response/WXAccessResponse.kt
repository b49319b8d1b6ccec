package com.selritec.azero.lib_surrogate.response

/**
 * A WeChat OAuth token answer; errCode 0 is success (see wxChecker).
 */
data class WXAccessResponse(val errCode: Int, val errMsg: String?)
