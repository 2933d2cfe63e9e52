/*
 * Holds one nullable image url, filled by Gson from the url key and written to a Parcel, nested
 * inside Post.
 */
package com.evvatia.media7.appmodule.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An image address: a post's own image, or one size of a video thumbnail.
 */
data class Image(@SerializedName("url") val url: String?) : Parcelable {

    /**
     * No !! here: a null url written by writeString reads back as null.
     */
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(parcel)
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }
}
