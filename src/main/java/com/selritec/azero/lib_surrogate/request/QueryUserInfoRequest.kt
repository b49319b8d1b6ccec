/*
 * Holds one user id, declared non-null unlike the sibling requests' user ids.
 */
package com.selritec.azero.lib_surrogate.request

data class QueryUserInfoRequest(
    val userId: String
)
