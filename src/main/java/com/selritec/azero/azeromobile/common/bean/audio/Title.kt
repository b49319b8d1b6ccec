package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcel
import android.os.Parcelable

data class Title (
    val headline : String?,         // eg: 职工小家好声音, I love u等
    val notes: String?,             // description of the audio content
    val url: String?                // url to get more information about the audio content

):Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Title> {
            override fun createFromParcel(parcel: Parcel) = Title (
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Title>(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The strings are written in constructor order, which is the order createFromParcel reads
     * them; swapping any two would silently swap fields on the receiving side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headline)
        parcel.writeString(notes)
        parcel.writeString(url)
    }
}
