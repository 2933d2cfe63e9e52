package com.evvatia.media7.appmodule.model

import com.google.gson.annotations.SerializedName

/**
 * The snippet of a channel activity.
 */
data class Headline(@SerializedName("title") var title: String?,
                    @SerializedName("publishedAt") var publishedAt: String?,
                    @SerializedName("thumbnails") var thumbnails: ThumbNails?)
