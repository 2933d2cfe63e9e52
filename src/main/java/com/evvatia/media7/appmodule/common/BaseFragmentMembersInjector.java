/*
 * Fills the two API fields of a BaseFragment from two providers given at construction.
 * injectFragment asks each provider once per call and hands the values to the static setters,
 * WordPress first and then YouTube. The static setters can also be called directly with values the
 * caller already holds.
 */
package com.evvatia.media7.appmodule.common;

import com.evvatia.media7.framework.api.WordpressApi;
import com.evvatia.media7.framework.api.YoutubeApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragmentMembersInjector implements MembersInjector {
    private final Provider<WordpressApi> apiProvider;

    private final Provider<YoutubeApi> youtubeApiProvider;

    public BaseFragmentMembersInjector(Provider<WordpressApi> apiProvider, Provider<YoutubeApi> youtubeApiProvider) {
        this.apiProvider = apiProvider;
        this.youtubeApiProvider = youtubeApiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Any argument that is not a BaseFragment throws ClassCastException.
        injectFragment((BaseFragment) instance);
    }

    public void injectFragment(BaseFragment instance) {
        // If the WordPress provider throws, the YouTube field is never assigned.
        injectApi(instance, this.apiProvider.get());
        injectYoutubeApi(instance, this.youtubeApiProvider.get());
    }

    public static void injectApi(BaseFragment instance, WordpressApi wordpressApi) {
        instance.apiInterface = wordpressApi;
    }

    public static void injectYoutubeApi(BaseFragment instance, YoutubeApi youTubeApi) {
        instance.youtubeApiInterface = youTubeApi;
    }
}
