/*
 * Holds an optional like flag and count and writes them to a Parcel as an int presence flag per
 * field, followed by the value when present; the creator reads them back in the same order.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcel
import android.os.Parcelable

data class Like(val isLike: Boolean?, val num: Int?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Like> = object : Parcelable.Creator<Like> {
            override fun newArray(size: Int): Array<Like?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): Like {
                return Like(
                        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                        if (parcel.readInt() != 0) parcel.readInt() else null)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For example isLike = true and num = null writes 1, 1, 0; the boolean is stored as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (isLike != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isLike) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (num != null) {
            parcel.writeInt(1)
            parcel.writeInt(num)
        } else {
            parcel.writeInt(0)
        }
    }
}
