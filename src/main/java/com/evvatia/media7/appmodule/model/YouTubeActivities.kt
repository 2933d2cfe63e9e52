/*
 * Gson model of one page of a YouTube activities list response. It holds the response metadata,
 * the page info, the list of items, and the tokens that point to the next and previous pages.
 */
package com.evvatia.media7.appmodule.model

import com.google.gson.annotations.SerializedName

data class YouTubeActivities(@SerializedName("kind") var kind: String?,
                             @SerializedName("etag") var etag: String?,
                             @SerializedName("nextPageToken") var nextPageToken: String?,
                             @SerializedName("prevPageToken") var prevPageToken: String?,
                             @SerializedName("pageInfo") var pageInfo: PageInfo?,
                             @SerializedName("items") var youTubeItems: ArrayList<YouTubeItems>?)
