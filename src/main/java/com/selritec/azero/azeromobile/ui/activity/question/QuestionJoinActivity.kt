/*
 * Hosts the question game's two pages as fragments filling the activity's content frame. onCreate
 * puts in the join page, and jumpToRulePage swaps in the rule page on the back stack, so Back
 * returns to the join page. Both fragments get the same template, read from the launching intent.
 */
package com.selritec.azero.azeromobile.ui.activity.question

import android.os.Bundle
import com.selritec.azero.azeromobile.common.bean.question.QuestionJoinTemplate
import com.selritec.azero.azeromobile.ui.activity.base.activity.BaseActivity
import com.selritec.azero.azeromobile.ui.activity.question.fragment.join.QuestionJoinFragment
import com.selritec.azero.azeromobile.ui.activity.question.fragment.join.QuestionRuleFragment

/** The question game's pages: the join page, and the rule page it opens; both get the template in EXTRA_TEMPLATE. */
class QuestionJoinActivity : BaseActivity() {

    /**
     * This is read from the intent again on every access. The !! throws if the activity was
     * started without EXTRA_TEMPLATE.
     */
    private val template get() = intent.getParcelableExtra<QuestionJoinTemplate>(EXTRA_TEMPLATE)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, the fragment manager restores the fragment itself, so adding it again
        // here would stack a second join page.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, QuestionJoinFragment.newInstance(template)).commit()
        }
    }

    fun jumpToRulePage() {
        // addToBackStack(null) makes Back undo this replace rather than finish the activity.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, QuestionRuleFragment.newInstance(template)).addToBackStack(null).commit()
    }

    companion object {
        const val EXTRA_TEMPLATE = "EXTRA_TEMPLATE"
    }
}
