package com.evvatia.media7.framework.application

import android.content.Context
import android.support.v4.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Entry point for image loads, handing on to Glide.
 */
object ImageLoader {

    fun with(context: Context?): RequestManager {
        // A null context throws NullPointerException here, before Glide is reached.
        return Glide.with(context!!)
    }

    fun with(fragment: Fragment): RequestManager {
        return Glide.with(fragment)
    }
}
