/*
 * Wraps the module's HTTP client method as a provider. Each get calls the module again, so any
 * caching comes from a wrapper such as DaggerAppComponent's, and a null from the module throws
 * NullPointerException with the given message.
 */
package com.evvatia.media7.framework.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final AppModule module;

    @Override
    public OkHttpClient get() {
        return provide();
    }

    public OkHttpClientFactory(AppModule module) {
        this.module = module;
    }

    public OkHttpClient provide() {
        return Preconditions.checkNotNull(module.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static OkHttpClientFactory create(AppModule module) {
        return new OkHttpClientFactory(module);
    }
}
