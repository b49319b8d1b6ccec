package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcel
import android.os.Parcelable

data class User (
    val pictureUrl:String?,             // The picture url of the user
    val name : String?,                 // The name of the user
    val userId: String?                 //An anonymized user identifier, used for metric calculation and feedback, must be unique to each user.
):Parcelable{
    companion object{
        @JvmField
        val CREATOR  = object: Parcelable.Creator<User>{
            override fun createFromParcel(parcel: Parcel): User {
               return User(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<User>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Written in constructor order so createFromParcel can rebuild the object by position; all
     * three are nullable strings, so no presence flags are needed, unlike Provider and State.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(pictureUrl)
        writeString(name)
        writeString(userId)
    }

}
