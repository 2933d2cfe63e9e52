/*
 * Gson model holding one nullable videoId read from JSON.
 */
package com.evvatia.media7.appmodule.model

import com.google.gson.annotations.SerializedName

data class Upload(@SerializedName("videoId") var videoId: String?)
