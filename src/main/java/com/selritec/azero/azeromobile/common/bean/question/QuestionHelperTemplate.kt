/*
 * Wraps pageDisplay, a mutable list of HelpItem entries, as one template.
 */
package com.selritec.azero.azeromobile.common.bean.question

data class QuestionHelperTemplate(
    val pageDisplay: MutableList<HelpItem>
)
