/*
 * Wraps a single status string, and no other fields are carried.
 */
package com.selritec.azero.azeromobile.common.bean.question

data class ContinueTemplate (
    val status: String
)
