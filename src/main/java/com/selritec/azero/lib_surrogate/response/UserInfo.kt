/*
 * Profile fields of a signed-in user, any of which may be null.
 */
package com.selritec.azero.lib_surrogate.response

data class UserInfo(val userId: String?, val name: String?, val sex: String?, val pictureUrl: String?)
