/*
 * Holds an optional list of logo sources and parcels it as a presence flag, then an element count
 * and each Source's own payload, read back in that same sequence.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcel
import android.os.Parcelable

data class Logo(val sources: List<Source>?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Logo> = object : Parcelable.Creator<Logo> {
            override fun newArray(size: Int): Array<Logo?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): Logo {
                return Logo(
                        if (parcel.readInt() != 0) {
                            // The count, written before the elements, sizes the list and bounds
                            // the read loop.
                            val count = parcel.readInt()
                            ArrayList<Source>(count).apply {
                                for (i in 0 until count) {
                                    add(Source.CREATOR.createFromParcel(parcel))
                                }
                            }
                        } else null)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only 0, while an empty list writes 1 then 0, so the two stay
        // distinct.
        if (sources != null) {
            parcel.writeInt(1)
            parcel.writeInt(sources.size)
            for (s in sources) {
                s.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }
}
