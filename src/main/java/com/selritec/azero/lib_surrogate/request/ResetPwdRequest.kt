/*
 * Groups a password with a verification id and code, all defaulting to null; SerializedName pins
 * their JSON keys.
 */
package com.selritec.azero.lib_surrogate.request

import com.google.gson.annotations.SerializedName

data class ResetPwdRequest(
        @SerializedName("password")
        val password: String? = null,
        @SerializedName("verificationId")
        val verificationId: String? = null,
        @SerializedName("verificationCode")
        val verificationCode: String? = null
)
