/*
 * Pairs a userId with a token, and the generated toString prints both, token included.
 */
package com.selritec.azero.lib_surrogate.response

data class LoginWithCodeData(val userId: String, val token: String)
