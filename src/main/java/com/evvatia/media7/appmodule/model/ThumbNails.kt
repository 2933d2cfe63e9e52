/*
 * Gson model for four thumbnail sizes, each mapped from its JSON key; any may be null.
 */
package com.evvatia.media7.appmodule.model

import com.google.gson.annotations.SerializedName

data class ThumbNails(
    @SerializedName("default") var default: Image?,
    @SerializedName("medium") var mediumThumb: Image?,
    @SerializedName("high") var highThumb: Image?,
    @SerializedName("standard") var standardThumb: Image?
)
