/*
 * Holds a required phone number, country code and type; SerializedName fixes each JSON key.
 */
package com.selritec.azero.lib_surrogate.request

import com.google.gson.annotations.SerializedName

data class VerificationRequest(
        @SerializedName("phoneNumber")
        val phoneNumber: String,
        @SerializedName("countryCode")
        val countryCode: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("sender")
        val sender: Int
)
