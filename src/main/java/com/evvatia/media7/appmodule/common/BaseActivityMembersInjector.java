/*
 * Sets the WordPress API field on a BaseActivity, taking the value from the provider given at
 * construction. injectMembers casts and forwards to injectActivity, which fetches one value and
 * passes it to the static injectApi.
 */
package com.evvatia.media7.appmodule.common;

import com.evvatia.media7.framework.api.WordpressApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivityMembersInjector implements MembersInjector {
    private final Provider<WordpressApi> apiProvider;

    public BaseActivityMembersInjector(Provider<WordpressApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // A non-BaseActivity argument throws ClassCastException here.
        injectActivity((BaseActivity) instance);
    }

    public void injectActivity(BaseActivity instance) {
        injectApi(instance, this.apiProvider.get());
    }

    public static void injectApi(BaseActivity instance, WordpressApi wordpressApi) {
        instance.apiInterface = wordpressApi;
    }
}
