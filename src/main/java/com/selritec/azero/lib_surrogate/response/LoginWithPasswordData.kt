/*
 * Has the same fields as LoginWithCodeData, but as a separate type its values are not
 * interchangeable.
 */
package com.selritec.azero.lib_surrogate.response

data class LoginWithPasswordData(val userId: String, val token: String)
