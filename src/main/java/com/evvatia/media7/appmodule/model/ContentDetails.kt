/*
 * Gson reads the upload object into upload, which stays null when the key is absent.
 */
package com.evvatia.media7.appmodule.model

import com.google.gson.annotations.SerializedName

data class ContentDetails(@SerializedName("upload") var upload: Upload?)
