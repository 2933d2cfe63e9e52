/*
 * Holds a category id and name, filled by Gson from the JSON keys named in SerializedName, and
 * flattens both into a Parcel so a list of them can go into an Intent.
 */
package com.evvatia.media7.appmodule.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A WordPress category; the list travels to CategoriesActivity as Parcelables.
 */
data class Categories(@SerializedName("id") val id: Int,
                      @SerializedName("name") val name: String) : Parcelable {

    /**
     * Reads back in the same order writeToParcel writes: the int id first, then the name.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Categories> {
        override fun createFromParcel(parcel: Parcel): Categories {
            return Categories(parcel)
        }

        override fun newArray(size: Int): Array<Categories?> {
            return arrayOfNulls(size)
        }
    }
}
