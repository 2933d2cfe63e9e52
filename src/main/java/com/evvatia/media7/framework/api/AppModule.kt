/*
 * Supplies the objects Dagger injects: an HTTP client, two Retrofit instances told apart by their
 * Named qualifier, and the two API interfaces Retrofit builds from them. buildRetrofit gives both
 * instances the client passed in, Gson conversion and the RxJava2 call adapter, so the API methods
 * can return Observables.
 */
package com.evvatia.media7.framework.api

import dagger.Module
import dagger.Provides
import javax.inject.Named
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the HTTP client, the two Retrofit instances and the two APIs. The base URLs are read from
 * the system properties media7.wordpress.url and media7.youtube.url, else the real servers.
 */
@Module
class AppModule {

    /**
     * No scope annotation, so Dagger calls this for each object that needs a client.
     */
    @Provides
    fun provideHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().build()
    }

    @Provides
    @Named("wordpress")
    fun provideWordpressRetrofit(client: OkHttpClient): Retrofit {
        // Retrofit resolves relative paths against this base, so wp/v2/posts becomes the base
        // followed by wp/v2/posts; the base must end in a slash.
        return buildRetrofit(client, System.getProperty("media7.wordpress.url", "https://newsportal.example/wp-json/"))
    }

    @Provides
    @Named("youtube")
    fun provideYoutubeRetrofit(client: OkHttpClient): Retrofit {
        return buildRetrofit(client, System.getProperty("media7.youtube.url", "https://www.googleapis.com/"))
    }

    @Provides
    fun provideWordpressApi(@Named("wordpress") retrofit: Retrofit): WordpressApi {
        return retrofit.create(WordpressApi::class.java)
    }

    @Provides
    fun provideYoutubeApi(@Named("youtube") retrofit: Retrofit): YoutubeApi {
        return retrofit.create(YoutubeApi::class.java)
    }

    private fun buildRetrofit(client: OkHttpClient, baseUrl: String): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }
}
