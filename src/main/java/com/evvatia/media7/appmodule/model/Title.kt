/*
 * Holds the rendered title text read from JSON and makes it Parcelable by writing and reading that
 * single string. The Parcel constructor must read fields in the same order writeToParcel writes
 * them, and CREATOR lets Android rebuild instances.
 */
package com.evvatia.media7.appmodule.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Title(@SerializedName("rendered") val title: String) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Title> {
        override fun createFromParcel(parcel: Parcel): Title {
            return Title(parcel)
        }

        override fun newArray(size: Int): Array<Title?> {
            return arrayOfNulls(size)
        }
    }
}
