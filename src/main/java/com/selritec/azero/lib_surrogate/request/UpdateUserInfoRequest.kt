/*
 * Carries a user id and five account fields, all as nullable strings.
 */
package com.selritec.azero.lib_surrogate.request

data class UpdateUserInfoRequest(
    val userId: String?,
    val pictureUrl: String? ,
    val sex: String? ,
    val birthday: String?,
    val name: String?,
    val email: String?
)
