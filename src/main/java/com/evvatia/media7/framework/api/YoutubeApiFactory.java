/*
 * Produces the YouTube API interface: each get fetches a Retrofit from the stored provider and
 * passes it to the module's provideYoutubeApi. A null from the module throws NullPointerException,
 * and no result is kept between calls.
 */
package com.evvatia.media7.framework.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class YoutubeApiFactory implements Factory<YoutubeApi> {
    private final AppModule module;

    private final Provider<Retrofit> retrofitProvider;

    @Override
    public YoutubeApi get() {
        return provide();
    }

    public YoutubeApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public YoutubeApi provide() {
        // The Retrofit is read before the module runs, so a failure there stops the call before
        // provideYoutubeApi.
        return Preconditions.checkNotNull(module.provideYoutubeApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static YoutubeApiFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new YoutubeApiFactory(module, retrofitProvider);
    }
}
