package com.evvatia.media7.appmodule.model

import com.google.gson.annotations.SerializedName

/**
 * Every size is nullable, so callers must handle a response that omits any of the four keys.
 */
data class ThumbNails(
    @SerializedName("default") var default: Image?,
    @SerializedName("medium") var medium: Image?,
    @SerializedName("high") var high: Image?,
    @SerializedName("standard") var standard: Image?
)
