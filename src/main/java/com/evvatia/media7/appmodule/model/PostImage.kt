package com.evvatia.media7.appmodule.model

import com.google.gson.annotations.SerializedName

/**
 * One media item attached to a post.
 */
data class PostImage(@SerializedName("source_url") var sourceUrl: String?)
