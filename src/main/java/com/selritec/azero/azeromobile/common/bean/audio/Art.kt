/*
 * Cover art as a list of image sources, Parcelable via @Parcelize.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Art(val sources: List<Source>?) : Parcelable
