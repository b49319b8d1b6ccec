/*
 * Data class pairing a value string with a content string, compared by both.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.list

data class TranslateTemplate(val value: String, val content: String)
