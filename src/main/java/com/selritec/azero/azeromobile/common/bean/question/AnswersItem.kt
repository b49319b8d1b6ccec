/*
 * Holds an answer's content string alongside its option string, both required.
 */
package com.selritec.azero.azeromobile.common.bean.question

data class AnswersItem(
    val content: String,
    val option: String
)
