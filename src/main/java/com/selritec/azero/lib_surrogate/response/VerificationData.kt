package com.selritec.azero.lib_surrogate.response

/**
 * Names the code just sent; login and password reset send it back with the code.
 */
data class VerificationData(val verificationId: String)
