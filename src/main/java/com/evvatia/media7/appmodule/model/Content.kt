/*
 * Holds one post's rendered HTML body, filled by Gson from the rendered key and carried in a
 * Parcel inside Post.
 */
package com.evvatia.media7.appmodule.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The post body as rendered HTML.
 */
data class Content(@SerializedName("rendered") val rendered: String) : Parcelable {

    /**
     * The !! throws if the Parcel holds a null string where rendered was expected.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rendered)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content {
            return Content(parcel)
        }

        override fun newArray(size: Int): Array<Content?> {
            return arrayOfNulls(size)
        }
    }
}
