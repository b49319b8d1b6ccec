package com.selritec.azero.lib_surrogate.response

/**
 * One interest tag on the tags screen and whether the user picked it.
 */
data class Tag(val name: String, var isSelected: Boolean)
