package com.evvatia.media7.appmodule.common;

import com.evvatia.media7.framework.api.WordpressApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenterMembersInjector implements MembersInjector {
    private final Provider<WordpressApi> apiProvider;

    public PresenterMembersInjector(Provider<WordpressApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Despite the method names, the target is a CommonPostAdapter, and any other type fails
        // this cast.
        injectPresenter((CommonPostAdapter) instance);
    }

    public void injectPresenter(CommonPostAdapter instance) {
        injectApi(instance, this.apiProvider.get());
    }

    /**
     * Static so the component can assign the field without a MembersInjector instance.
     */
    public static void injectApi(CommonPostAdapter instance, WordpressApi wordpressApi) {
        instance.apiInterface = wordpressApi;
    }
}
