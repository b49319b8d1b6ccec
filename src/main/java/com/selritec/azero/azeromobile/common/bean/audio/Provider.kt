package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcel
import android.os.Parcelable

data class Provider (
    val lyric: String?,                 // Playlist only,Optional. Lyric url,now support .lrc
    val album: String,                  // The album the audio track belongs to
    val name: String?,                  // The audio track name, for example “独角戏”
    val logo: Logo?,                    // Logo information for the audio provider,This will only be available for third party skills.
    val type: String?
):Parcelable{

    companion object{

        @JvmField
        val CREATOR = object: Parcelable.Creator<Provider> {

            override fun createFromParcel(parcel: Parcel) = Provider (
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.run {
                    // A nonzero int from writeToParcel means a Logo follows; zero means the logo
                    // was null and nothing else was written for it.
                    if (readInt() != 0)  {
                        Logo.CREATOR.createFromParcel(parcel) } else {
                        null
                    }
                },
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Provider>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the order createFromParcel reads them; the 1/0 flag lets a null logo
     * round-trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(lyric)
        writeString(album)
        writeString(name)
        logo?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: writeInt(0)
        writeString(type)
    }

}
