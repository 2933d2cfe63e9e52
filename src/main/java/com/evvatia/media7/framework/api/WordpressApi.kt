/*
 * Retrofit turns each method into an HTTP call whose Observable emits the parsed JSON once. The
 * register and unregister posts are form encoded and emit the raw Response, so a non-2xx status
 * arrives as a value rather than as an error.
 */
package com.evvatia.media7.framework.api

import com.evvatia.media7.appmodule.model.Categories
import com.evvatia.media7.appmodule.model.Post
import com.evvatia.media7.appmodule.model.PostImage
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The news site's WordPress REST API, relative to its wp-json/ base, and its push registration.
 */
interface WordpressApi {

    @GET("wp/v2/posts")
    fun getPosts(): Observable<ArrayList<Post>>

    /**
     * Example: category 5, perPage 10 and page 2 ask for posts 11 to 20 of that category.
     */
    @GET("wp/v2/posts")
    fun getPostsByCategory(@Query("categories") category: Int, @Query("per_page") perPage: Int,
                           @Query("page") page: Int): Observable<ArrayList<Post>>

    @GET("wp/v2/categories")
    fun getCategories(@Query("per_page") perPage: Int): Observable<ArrayList<Categories>>

    @GET("wp/v2/posts/{id}")
    fun getPost(@Path("id") id: Long): Observable<Post>

    /**
     * parent limits the media to the items attached to that post id.
     */
    @GET("wp/v2/media")
    fun getMedia(@Query("parent") postId: Long): Observable<ArrayList<PostImage>>

    @FormUrlEncoded
    @POST("push/v1/register")
    fun registerDevice(@Field("token") token: String?, @Field("os") os: String): Observable<Response<ResponseBody>>

    /**
     * Adds prev_token to the same form; Retrofit omits any field whose value is null.
     */
    @FormUrlEncoded
    @POST("push/v1/register")
    fun registerDevice(@Field("token") token: String?, @Field("os") os: String,
                       @Field("prev_token") prevToken: String?): Observable<Response<ResponseBody>>

    @FormUrlEncoded
    @POST("push/v1/unregister")
    fun unregisterDevice(@Field("token") token: String?, @Field("os") os: String): Observable<Response<ResponseBody>>
}
