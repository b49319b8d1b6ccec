/*
 * Pairs a nullable user id with a non-null list of tags.
 */
package com.selritec.azero.lib_surrogate.request

data class TagsRequest(val userId: String?, val tags : List<String>)
