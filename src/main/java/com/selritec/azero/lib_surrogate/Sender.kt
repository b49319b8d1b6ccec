package com.selritec.azero.lib_surrogate

/**
 * Who sends the SMS; VerificationRequest carries it as an Int.
 */
enum class Sender(val code: Int) {
    SELRITEC(1)
}
