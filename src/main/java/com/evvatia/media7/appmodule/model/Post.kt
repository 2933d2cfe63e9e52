/*
 * Holds a post's fields as Gson reads them from the JSON keys named in SerializedName. It writes
 * them to a Parcel so a whole post, with its nested Title, Content and Image, can pass in an
 * Intent.
 */
package com.evvatia.media7.appmodule.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A WordPress post; travels between screens as a Parcelable, like Title.
 */
data class Post(@SerializedName("id") val id: Long,
                @SerializedName("date") val date: String?,
                @SerializedName("link") val link: String?,
                @SerializedName("title") val title: Title?,
                @SerializedName("content") val content: Content?,
                @SerializedName("image") val image: Image?) : Parcelable {

    /**
     * Must read in the same order writeToParcel writes. Each readParcelable uses the nested
     * class's loader to find its CREATOR and gives null where null was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Title::class.java.classLoader),
        parcel.readParcelable(Content::class.java.classLoader),
        parcel.readParcelable(Image::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(date)
        parcel.writeString(link)
        parcel.writeParcelable(title, flags)
        parcel.writeParcelable(content, flags)
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Post> {
        override fun createFromParcel(parcel: Parcel): Post {
            return Post(parcel)
        }

        override fun newArray(size: Int): Array<Post?> {
            return arrayOfNulls(size)
        }
    }
}
