/*
 * Parcels a single comment by writing its id, time, user and text in a fixed order that
 * CREATOR.createFromParcel mirrors. Strings rely on writeString's own null handling, while the
 * Long time and the User each get a 1/0 presence int first.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcel
import android.os.Parcelable

// 单条评论
data class CommentBean(
    // 评论ID
    val commentId: String?,
    // 评论的时间
    val time: Long?,
    val user: User?,
    // 评论的内容
    val content: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commentId)
        // Example: time 1000 writes int 1 then long 1000; a null time writes only int 0.
        if (time != null) {
            parcel.writeInt(1)
            parcel.writeLong(time)
        } else {
            parcel.writeInt(0)
        }
        if (user != null) {
            parcel.writeInt(1)
            // User writes its fields inline with no class name, so the reader must use User's
            // creator.
            user.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(content)
    }

    companion object CREATOR : Parcelable.Creator<CommentBean> {
        override fun createFromParcel(parcel: Parcel): CommentBean {
            // Kotlin evaluates constructor arguments left to right, so these reads run in the same
            // order as the writes; reordering them would misread every later field.
            return CommentBean(
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    User.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CommentBean?> {
            return arrayOfNulls(size)
        }
    }
}
