package com.evvatia.media7.appmodule.common;

import com.evvatia.media7.framework.api.WordpressApi;
import com.evvatia.media7.framework.api.YoutubeApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragmentMembersInjector implements MembersInjector {
    private final Provider<WordpressApi> apiProvider;

    private final Provider<YoutubeApi> apiClientProvider;

    public BaseFragmentMembersInjector(Provider<WordpressApi> apiProvider, Provider<YoutubeApi> apiClientProvider) {
        this.apiProvider = apiProvider;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Any instance that is not a BaseFragment fails here with a ClassCastException.
        injectFragment((BaseFragment) instance);
    }

    /**
     * Both fields are set on every call, WordpressApi first and then YoutubeApi, each read from
     * its own provider.
     */
    public void injectFragment(BaseFragment instance) {
        injectApi(instance, this.apiProvider.get());
        injectApiClient(instance, this.apiClientProvider.get());
    }

    public static void injectApi(BaseFragment instance, WordpressApi wordpressApi) {
        instance.apiInterface = wordpressApi;
    }

    /**
     * Static counterpart of injectApi for the second client, used directly by the component.
     */
    public static void injectApiClient(BaseFragment instance, YoutubeApi youTubeApi) {
        instance.youtubeApiInterface = youTubeApi;
    }
}
