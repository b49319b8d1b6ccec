/*
 * Parcelable data holder for one audio content entry; only isFavorite is mutable, and title
 * defaults to an empty string.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Content(
    val art: Art?,
    val provider: Provider,
    val position: Int?,
    val title: String? = "",
    val showDetails: Boolean?,
    var isFavorite: Boolean=false,
    val resourceId: String?,
    val tags: List<Tags>?,
    val ext: Ext?,
    val guideWords: List<String>?
):Parcelable
