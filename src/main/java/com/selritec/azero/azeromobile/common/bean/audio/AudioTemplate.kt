/*
 * Carries an audio playback template across Android Parcels by hand: writeToParcel emits each
 * field in a fixed order, and CREATOR.createFromParcel reads them back in that same order, so the
 * two methods must always change together. Nullable non-string fields get a leading 1/0 presence
 * int. Lists also get a size int before their items.
 */
package com.selritec.azero.azeromobile.common.bean.audio

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Audio模板类
 */
data class AudioTemplate(
    // 音乐ID
    val audioItemId: String?,
    // 控制项列表
    val controls: List<Control>?,
    // 相关歌曲的列表
    val contents: List<Content>?,
    val type: String?,
    val content: Content?,
    val action: String?,
    // 音乐播放的状态
    val state: State?,

    val move: Boolean?,
    val acquireTarget: Boolean?,
    val ttsText: String?,
    // 音乐标题
    val title: Title?
) : Parcelable {
    /**
     * Returns 0 because no field is flagged as holding special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Item writers are called directly rather than through writeParcelable, so no class name goes
     * into the parcel and the reader must already know each item's concrete type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(audioItemId)
        // Example: two controls write 1, 2, then each control's fields; an empty list writes 1, 0;
        // a null list writes only 0.
        if (controls != null) {
            parcel.writeInt(1)
            parcel.writeInt(controls.size)
            for (item in controls) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (contents != null) {
            parcel.writeInt(1)
            parcel.writeInt(contents.size)
            for (item in contents) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // writeString records null on its own, so string fields need no presence flag.
        parcel.writeString(type)
        if (content != null) {
            parcel.writeInt(1)
            content.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(action)
        if (state != null) {
            parcel.writeInt(1)
            state.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // A Boolean takes two ints, presence then 1 for true or 0 for false, so false and null
        // stay distinct after a round trip.
        if (move != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (move) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (acquireTarget != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (acquireTarget) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(ttsText)
        if (title != null) {
            parcel.writeInt(1)
            title.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Named CREATOR so Android finds this companion as the required static creator field.
     */
    companion object CREATOR : Parcelable.Creator<AudioTemplate> {
        override fun createFromParcel(parcel: Parcel): AudioTemplate {
            val audioItemId = parcel.readString()
            // Any non-zero flag counts as present, and only then is the size int read, matching
            // what the writer emitted.
            val controls = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val array = ArrayList<Control>(size)
                for (i in 0 until size) {
                    // parcelableCreator fetches Control's creator; each call must consume exactly
                    // the bytes that item's writeToParcel produced, or every later field is
                    // misread.
                    array.add(parcelableCreator<Control>().createFromParcel(parcel))
                }
                array
            } else {
                null
            }
            val contents = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val array = ArrayList<Content>(size)
                for (i in 0 until size) {
                    array.add(parcelableCreator<Content>().createFromParcel(parcel))
                }
                array
            } else {
                null
            }
            val type = parcel.readString()
            val content: Content? = if (parcel.readInt() != 0) {
                parcelableCreator<Content>().createFromParcel(parcel)
            } else {
                null
            }
            val action = parcel.readString()

            val state = if (parcel.readInt() != 0) {
                State.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            // The value int is read only when the presence flag is set; a stored 0 becomes false,
            // not null.
            val move = if (parcel.readInt() != 0) {
                parcel.readInt() != 0
            } else {
                null
            }
            val acquireTarget = if (parcel.readInt() != 0) {
                parcel.readInt() != 0
            } else {
                null
            }
            val ttsText = parcel.readString()
            val title = if (parcel.readInt() != 0) {
                Title.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            // The arguments follow the constructor order, which here matches the order the fields
            // were read.
            return AudioTemplate(
                audioItemId,
                controls,
                contents,
                type,
                content,
                action,
                state,
                move,
                acquireTarget,
                ttsText,
                title
            )
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<AudioTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
