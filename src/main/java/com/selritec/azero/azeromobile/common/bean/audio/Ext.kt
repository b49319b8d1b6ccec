/*
 * Holds optional like and comment data and flattens them into an Android Parcel, writing each
 * field as an int presence flag followed, when set, by that object's own parcel payload; the
 * creator reads them back in the same order.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcel
import android.os.Parcelable

data class Ext(val like: Like?, val comment: Comment?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ext> = object : Parcelable.Creator<Ext> {
            override fun newArray(size: Int): Array<Ext?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): Ext {
                return Ext(
                        if (parcel.readInt() != 0) Like.CREATOR.createFromParcel(parcel) else null,
                        if (parcel.readInt() != 0) Comment.CREATOR.createFromParcel(parcel) else null)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match createFromParcel: like first, then comment; a 0 flag means null and no
     * payload follows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (like != null) {
            parcel.writeInt(1)
            like.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (comment != null) {
            parcel.writeInt(1)
            comment.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }
}
