package com.jalnoren.plugin.adbase.h5

import android.os.Parcel
import android.os.Parcelable

/**
 * What an in-app H5 ad page opens: its title and url, orientation, and whether a title bar shows.
 */
class InAppH5Param(
    val title: String = "",
    val link: String = "",
    val isLandscape: Boolean = false,
    val isShowTitle: Boolean = false
) : Parcelable {

    /** The url the page opens. */
    val openUrl: String get() = link

    /**
     * The write order must match the read order in createFromParcel: title, link, then the two
     * flags as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(link)
        dest.writeInt(if (isLandscape) 1 else 0)
        dest.writeInt(if (isShowTitle) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so Parcelable finds the creator under its required field
     * name.
     */
    companion object CREATOR : Parcelable.Creator<InAppH5Param> {
        /**
         * A null string reads back as "". Any int other than 1 reads as false.
         */
        override fun createFromParcel(source: Parcel): InAppH5Param = InAppH5Param(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt() == 1,
            source.readInt() == 1
        )

        override fun newArray(size: Int): Array<InAppH5Param?> = arrayOfNulls(size)
    }
}
