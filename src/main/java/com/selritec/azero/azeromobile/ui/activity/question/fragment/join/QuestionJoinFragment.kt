/*
 * Shows the join page for a question template and opens its rules. newInstance stores the template
 * in the arguments under EXTRA_TEMPLATE. onCreateView reads it back to fill the time text. The
 * rule button hands control to the hosting QuestionJoinActivity through jumpToRulePage. The
 * fragment must be created through newInstance, because onCreateView expects both the arguments
 * and the template to exist.
 */
package com.selritec.azero.azeromobile.ui.activity.question.fragment.join

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.common.bean.question.QuestionJoinTemplate
import com.selritec.azero.azeromobile.ui.activity.base.fragment.BaseFragment
import com.selritec.azero.azeromobile.ui.activity.question.QuestionJoinActivity

class QuestionJoinFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_question_join, container, false)

        // arguments!! throws if the fragment was built without newInstance, and a missing template
        // under the key ends in the TypeCastException.
        val template = arguments!!.getParcelable("EXTRA_TEMPLATE") as QuestionJoinTemplate?
            ?: throw TypeCastException("null cannot be cast to non-null type com.selritec.azero.azeromobile.common.bean.question.QuestionJoinTemplate")
        val tvTime: TextView = view.findViewById(R.id.tv_time)
        tvTime.text = template.time

        val btnCheckRule: Button = view.findViewById(R.id.btn_check_rule)
        btnCheckRule.setOnClickListener {
            // The cast throws ClassCastException under any other host activity type, and
            // TypeCastException when activity is null.
            val activity = activity as QuestionJoinActivity?
                ?: throw TypeCastException("null cannot be cast to non-null type com.selritec.azero.azeromobile.ui.activity.question.QuestionJoinActivity")
            activity.jumpToRulePage()
        }

        return view
    }

    companion object {
        fun newInstance(questionJoinTemplate: QuestionJoinTemplate): QuestionJoinFragment {
            val questionJoinFragment = QuestionJoinFragment()
            val argument = Bundle()
            argument.putParcelable("EXTRA_TEMPLATE", questionJoinTemplate)
            questionJoinFragment.arguments = argument
            return questionJoinFragment
        }
    }
}
