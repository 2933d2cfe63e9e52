/*
 * Sets the WordPress API field on a TimelineAdapter from the provider passed to the constructor.
 * injectAdapter fetches a value on every call and assigns it through the static injectApi, which
 * callers can also use with a value they already hold.
 */
package com.evvatia.media7.appmodule.timelinefeed;

import com.evvatia.media7.framework.api.WordpressApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineAdapterMembersInjector implements MembersInjector {
    private final Provider<WordpressApi> apiProvider;

    public TimelineAdapterMembersInjector(Provider<WordpressApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Any instance that is not a TimelineAdapter fails this cast.
        injectAdapter((TimelineAdapter) instance);
    }

    public void injectAdapter(TimelineAdapter instance) {
        // The provider is queried on each call, not once at construction, so whether the same
        // object comes back is up to the provider.
        injectApi(instance, this.apiProvider.get());
    }

    public static void injectApi(TimelineAdapter instance, WordpressApi wordpressApi) {
        instance.apiInterface = wordpressApi;
    }
}
