package com.evvatia.media7.framework.api

import com.evvatia.media7.appmodule.model.YouTubeActivities
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The YouTube Data API: one page of a channel's activities (its uploads).
 */
interface YoutubeApi {

    /**
     * part is fixed in the path; snippet and contentDetails fill Headline and ContentDetails. A
     * null pageToken is left out and gives the first page.
     */
    @GET("youtube/v3/activities?part=snippet,contentDetails")
    fun getChannelActivities(@Query("channelId") channelId: String, @Query("maxResults") maxResults: Int,
                             @Query("pageToken") pageToken: String?, @Query("key") key: String): Observable<YouTubeActivities>
}
