/*
 * Pairs a question's index with the answer text submitted for it.
 */
package com.selritec.azero.azeromobile.common.bean.question

data class AnswerQuestionTemplate (
    val questionIndex: Int,
    val submitAnswer: String
)
