/*
 * Lists the rules for joining a question. newInstance puts the QuestionJoinTemplate into the
 * arguments, and onCreateView reads it back. It wraps the template's pageDisplay in a
 * QuestionHelperTemplate and shows that through a QuestionHelpAdapter in a RecyclerView. It uses
 * the same EXTRA_TEMPLATE key as QuestionJoinFragment, so one template can be handed to both
 * pages.
 */
package com.selritec.azero.azeromobile.ui.activity.question.fragment.join

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.question.QuestionHelperTemplate
import com.selritec.azero.azeromobile.common.bean.question.QuestionJoinTemplate
import com.selritec.azero.azeromobile.ui.activity.base.fragment.BaseFragment
import com.selritec.azero.azeromobile.ui.activity.question.adapter.QuestionHelpAdapter

class QuestionRuleFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_question_rule, container, false)

        val rvContent: RecyclerView = view.findViewById(R.id.rv_content)
        // Throws NullPointerException if the fragment was created without arguments, or
        // TypeCastException if no template is stored under the key.
        val template = arguments!!.getParcelable("EXTRA_TEMPLATE") as QuestionJoinTemplate?
            ?: throw TypeCastException("null cannot be cast to non-null type com.selritec.azero.azeromobile.common.bean.question.QuestionJoinTemplate")
        val questionHelperTemplate = QuestionHelperTemplate(template.pageDisplay)

        val helpAdapter = QuestionHelpAdapter(questionHelperTemplate)
        rvContent.adapter = helpAdapter

        // The RecyclerView shows no rows until a layout manager is set; the default
        // LinearLayoutManager stacks them vertically.
        val layoutManager = LinearLayoutManager(activity)
        rvContent.layoutManager = layoutManager

        return view
    }

    companion object {
        fun newInstance(questionJoinTemplate: QuestionJoinTemplate): QuestionRuleFragment {
            val questionRuleFragment = QuestionRuleFragment()
            val argument = Bundle()
            argument.putParcelable("EXTRA_TEMPLATE", questionJoinTemplate)
            questionRuleFragment.arguments = argument
            return questionRuleFragment
        }
    }
}
