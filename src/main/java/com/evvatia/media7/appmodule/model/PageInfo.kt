/*
 * Gson fills both counts from the response; either stays null when missing.
 */
package com.evvatia.media7.appmodule.model

import com.google.gson.annotations.SerializedName

data class PageInfo(@SerializedName("totalResults") var totalResults: Int?,
                    @SerializedName("resultsPerPage") var resultsPerPage: Int?)
