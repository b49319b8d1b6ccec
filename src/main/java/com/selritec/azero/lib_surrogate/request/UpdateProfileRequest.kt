/*
 * Bundles a nullable user id, device id and Profile for one update.
 */
package com.selritec.azero.lib_surrogate.request

data class UpdateProfileRequest(
        val userId: String?, val deviceId: String?, val profile: Profile?
)
