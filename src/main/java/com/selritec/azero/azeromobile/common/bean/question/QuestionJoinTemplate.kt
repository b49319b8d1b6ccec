package com.selritec.azero.azeromobile.common.bean.question

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** The question game's join page: its time and the rules (pageDisplay) the rule page lists. */
@Parcelize
data class QuestionJoinTemplate(
    val time: String,
    val pageDisplay: MutableList<HelpItem>
) : Parcelable
