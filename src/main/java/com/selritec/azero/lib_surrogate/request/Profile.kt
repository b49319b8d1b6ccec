/*
 * Wraps one nullable tone style, nested as UpdateProfileRequest's profile field.
 */
package com.selritec.azero.lib_surrogate.request

data class Profile(
        val toneStyle: String?
)
