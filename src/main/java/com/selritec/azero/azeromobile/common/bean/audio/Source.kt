package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcel
import android.os.Parcelable

 data class Source (

    val url:String?     // The URL from which the audio can be retrieved. This can be a
                        // public url, or a valid third-party private url(e.g via AWS Signed Url)


):Parcelable{

    companion object{

        @JvmField
        val CREATOR = object: Parcelable.Creator<Source> {

            override fun createFromParcel(parcel: Parcel) = Source (
                parcel.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<Source>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the url is written, so createFromParcel reads back exactly one string; a new field must
     * be added to both sides in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString (url)
    }
}
