/*
 * Binds each entry of the help template's pageDisplay to a row of the platform's two-line list
 * item. The entry's title goes in the first text view and its contents in the second. The template
 * is fixed at construction, and the row count follows its size.
 */
package com.selritec.azero.azeromobile.ui.activity.question.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selritec.azero.azeromobile.common.bean.question.QuestionHelperTemplate

/** The rule page's list: one row per HelpItem, its title over its lines. */
class QuestionHelpAdapter(private val template: QuestionHelperTemplate) :
    RecyclerView.Adapter<QuestionHelpAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * text1 and text2 are the two text views of android.R.layout.simple_list_item_2, which
         * onCreateViewHolder inflates.
         */
        val title: TextView = itemView.findViewById(android.R.id.text1)
        val contents: TextView = itemView.findViewById(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun getItemCount() = template.pageDisplay.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = template.pageDisplay[position].title
        // Each string becomes one line, so ["a", "b"] shows as two lines. An empty list leaves the
        // second view blank.
        holder.contents.text = template.pageDisplay[position].contents.joinToString("\n")
    }
}
