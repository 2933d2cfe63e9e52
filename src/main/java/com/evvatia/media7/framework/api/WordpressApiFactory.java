/*
 * Creates the WordPress API interface from a Retrofit instance by calling the module's provide
 * method. get and provide return the same thing; each call first asks the Retrofit provider, then
 * the module, and rejects a null result with NullPointerException.
 */
package com.evvatia.media7.framework.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WordpressApiFactory implements Factory<WordpressApi> {
    private final AppModule module;

    private final Provider<Retrofit> retrofitProvider;

    @Override
    public WordpressApi get() {
        return provide();
    }

    public WordpressApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public WordpressApi provide() {
        // The Retrofit provider is read on every call, so reuse of one Retrofit depends on that
        // provider; DaggerAppComponent passes a cached one.
        return Preconditions.checkNotNull(module.provideWordpressApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static WordpressApiFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new WordpressApiFactory(module, retrofitProvider);
    }
}
