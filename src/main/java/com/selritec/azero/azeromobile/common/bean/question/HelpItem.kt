/*
 * Parcelable help entry with a title and a mutable contents list, and @Parcelize generates the
 * parceling code.
 */
package com.selritec.azero.azeromobile.common.bean.question

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HelpItem(
    val title: String,
    val contents: MutableList<String>
) : Parcelable
