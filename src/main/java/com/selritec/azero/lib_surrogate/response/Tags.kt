package com.selritec.azero.lib_surrogate.response

/**
 * Every tag on offer, and the ones the user has chosen.
 */
data class Tags(val all: List<String>?, val user: List<String>?)
