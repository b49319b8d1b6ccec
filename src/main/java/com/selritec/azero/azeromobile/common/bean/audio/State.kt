/*
 * Carries a skill-supplied resource ID and an optional target position in seconds across a Parcel;
 * CREATOR must read fields in the same order writeToParcel writes them.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcel
import android.os.Parcelable

 data class State (
    val resourceId: String?,                            // An ID provided by the skill
    val targetPosition:Int?                             // target position in seconds
):Parcelable{
     companion object {
         @JvmField
         val CREATOR = object : Parcelable.Creator<State> {
             override fun createFromParcel(parcel: Parcel) = State(
                 parcel.readString(),
                 parcel.run {
                     // An int flag comes before the position. A flag of 0 gives null and no second
                     // int follows, so a position of 30 is read back from the pair 1, 30.
                     if (readInt()!=0)
                     readInt()
                     else{
                         null
                     }
                 }
             )

             override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)
         }
     }


     override fun describeContents(): Int {
         return 0
     }

     override fun writeToParcel(parcel: Parcel, flags: Int) {
         parcel.writeString(resourceId)
         // presence flag, followed by the value when present
         targetPosition?.let {
             parcel.writeInt(1)
             parcel.writeInt(it)
         } ?: parcel.writeInt(0)
     }

 }
