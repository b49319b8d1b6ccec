/*
 * Holds one Long balance value, compared by value through the data class equality.
 */
package com.selritec.azero.lib_surrogate.response

data class Balance(val balance: Long)
