/*
 * Supplies the Retrofit instance behind the YouTube API, taking an HTTP client from the provider
 * it was built with. get forwards to provide, which runs the module method on every call without
 * keeping the result. create is the static entry DaggerAppComponent uses before wrapping the
 * factory in a caching provider.
 */
package com.evvatia.media7.framework.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class YoutubeRetrofitFactory implements Factory<Retrofit> {
    private final AppModule module;

    private final Provider<OkHttpClient> okHttpClientProvider;

    @Override
    public Retrofit get() {
        return provide();
    }

    /**
     * The provider is stored, not read, so no client is created when the factory is constructed.
     */
    public YoutubeRetrofitFactory(AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public Retrofit provide() {
        // Same as WordpressRetrofitFactory but built by provideYoutubeRetrofit; both read the client
        // from the provider passed in, and a null result throws.
        return Preconditions.checkNotNull(module.provideYoutubeRetrofit(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static YoutubeRetrofitFactory create(AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new YoutubeRetrofitFactory(module, okHttpClientProvider);
    }
}
