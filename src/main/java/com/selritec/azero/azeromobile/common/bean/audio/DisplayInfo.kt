/*
 * Parcelable token and title pair, used as Control menu entries.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DisplayInfo(
    val token: String?,
    val title: String?
):Parcelable
