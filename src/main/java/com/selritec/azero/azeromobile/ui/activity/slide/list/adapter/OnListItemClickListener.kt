package com.selritec.azero.azeromobile.ui.activity.slide.list.adapter

/**
 * Callback that the list adapters invoke with the adapter position of a tapped row.
 */
interface OnListItemClickListener {
    fun onItemClick(position: Int)
}
