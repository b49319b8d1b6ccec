/*
 * Holds a Long amount plus five required strings, including sign and code.
 */
package com.selritec.azero.lib_surrogate.request

data class WithdrawalRequest(
    val amount: Long,
    val applyNo: String,
    val appId: String,
    val desc: String,
    val sign: String,
    val code: String
)
