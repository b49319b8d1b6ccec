package com.selritec.azero.lib_surrogate

/**
 * What a verification code is for; VerificationRequest carries it as a String.
 */
enum class VerificationType(val type: String) {
    VERIFICATION("verification"),
    RESET_PWD("reset_password")
}
