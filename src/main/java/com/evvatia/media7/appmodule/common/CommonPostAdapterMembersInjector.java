/*
 * Sets the WordPress API field on a CommonPostAdapter from the provider passed to the constructor.
 * injectAdapter fetches a value on every call and assigns it through the static injectApi, which
 * callers can also use with a value they already hold.
 */
package com.evvatia.media7.appmodule.common;

import com.evvatia.media7.framework.api.WordpressApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommonPostAdapterMembersInjector implements MembersInjector {
    private final Provider<WordpressApi> apiProvider;

    public CommonPostAdapterMembersInjector(Provider<WordpressApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Any instance that is not a CommonPostAdapter fails this cast.
        injectAdapter((CommonPostAdapter) instance);
    }

    public void injectAdapter(CommonPostAdapter instance) {
        // The provider is queried on each call, not once at construction, so whether the same
        // object comes back is up to the provider.
        injectApi(instance, this.apiProvider.get());
    }

    public static void injectApi(CommonPostAdapter instance, WordpressApi wordpressApi) {
        instance.apiInterface = wordpressApi;
    }
}
