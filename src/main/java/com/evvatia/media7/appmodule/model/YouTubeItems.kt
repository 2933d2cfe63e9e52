/*
 * Gson model of one entry in the parent's items array. Its snippet is parsed as Headline and its
 * contentDetails as ContentDetails, and every field may be null.
 */
package com.evvatia.media7.appmodule.model

import com.google.gson.annotations.SerializedName

data class YouTubeItems(@SerializedName("kind") var kind: String?,
                        @SerializedName("etag") var etag: String?,
                        @SerializedName("id") var id: String?,
                        @SerializedName("snippet") var snippet: Headline?,
                        @SerializedName("contentDetails") var contentDetails: ContentDetails?)
