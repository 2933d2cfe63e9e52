package com.evvatia.media7.appmodule.timelinefeed;

import com.evvatia.media7.framework.api.WordpressApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineFragmentMembersInjector implements MembersInjector {
    private final Provider<WordpressApi> apiProvider;

    public TimelineFragmentMembersInjector(Provider<WordpressApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // The target is a TimelineAdapter, not a fragment, and any other type fails this cast.
        injectFragment((TimelineAdapter) instance);
    }

    public void injectFragment(TimelineAdapter instance) {
        injectApi(instance, this.apiProvider.get());
    }

    /**
     * The WordpressApi is stored in the field named appComponent.
     */
    public static void injectApi(TimelineAdapter instance, WordpressApi wordpressApi) {
        instance.appComponent = wordpressApi;
    }
}
