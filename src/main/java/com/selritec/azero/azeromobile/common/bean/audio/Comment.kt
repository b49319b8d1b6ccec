/*
 * Parcels a comment count and its first page of comments, writing and reading the fields in the
 * same order. The count is a presence flag followed by the int. The page is a flag, a size, then
 * each CommentBean's own inline encoding.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcel
import android.os.Parcelable

/**
 * 评论父类
 */
data class Comment(
    // 评论的数量
    val num: Int?,
    // 第一页的评论
    val firstPage: List<CommentBean>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: num 5 writes 1, 5; a null num writes only 0, which createFromParcel turns back
        // into null.
        if (this.num != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.num)
        } else {
            parcel.writeInt(0)
        }

        if (this.firstPage != null) {
            parcel.writeInt(1)
            // The size comes before the items so the reader knows how many CommentBean records
            // follow.
            parcel.writeInt(this.firstPage.size)
            for (item in this.firstPage) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            val num = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }

            val firstPage = if (parcel.readInt() != 0) {
                val arraySize = parcel.readInt()
                val array = ArrayList<CommentBean>(arraySize)
                for (i in 0 until arraySize) {
                    // Calls the companion named CREATOR directly, so each item reads exactly what
                    // CommentBean.writeToParcel wrote, with no class name in between.
                    array.add(CommentBean.createFromParcel(parcel))
                }

                array
            } else {
                null
            }

            return Comment(num, firstPage)
        }

        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }
    }
}
