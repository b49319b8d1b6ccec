/*
 * Parcelable description of a UI control: type, name, enabled and selected flags, position, and
 * optional DisplayInfo menu entries.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Control(
        val type: String?,
        val name: String?,
        val enabled: Boolean?,			//True: click able.	False: can not click.
        val selected: Boolean?,
        val position: Int?,
        val menuListItems: List<DisplayInfo>?
) : Parcelable
