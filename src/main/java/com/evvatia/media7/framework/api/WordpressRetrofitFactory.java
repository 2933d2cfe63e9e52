/*
 * Builds the Retrofit instance for WordPress by passing the HTTP client from the stored provider
 * to the module. Nothing is cached here: every get or provide repeats both calls, and a null
 * Retrofit from the module becomes a NullPointerException carrying the message.
 */
package com.evvatia.media7.framework.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class WordpressRetrofitFactory implements Factory<Retrofit> {
    private final AppModule module;

    private final Provider<OkHttpClient> okHttpClientProvider;

    @Override
    public Retrofit get() {
        return provide();
    }

    public WordpressRetrofitFactory(AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public Retrofit provide() {
        // If the client provider itself throws, the module method is never called.
        return Preconditions.checkNotNull(module.provideWordpressRetrofit(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static WordpressRetrofitFactory create(AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new WordpressRetrofitFactory(module, okHttpClientProvider);
    }
}
