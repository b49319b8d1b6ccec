/*
 * Carries a playlist's feedback indicator and title across a Parcel as two nullable strings,
 * written and read back in one fixed order.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcel
import android.os.Parcelable

data class Tags(
    val feedback: String?,                          // Indicating if feedback from the user
    // is needed for that content
    val title: String?                              // The Title of the playlist

):Parcelable{

    companion object{
        @JvmField
        val CREATOR = object: Parcelable.Creator<Tags> {
            override fun createFromParcel(parcel: Parcel) = Tags (
                parcel.readString(),
                parcel.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<Tags>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // Feedback must be written before title, because createFromParcel passes the first string
        // it reads to feedback; changing the order on one side alone swaps the two values.
        parcel.writeString(feedback)
        parcel.writeString(title)
    }
}
