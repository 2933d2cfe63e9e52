/*
 * Assigns the WordPress API field of a Media7InstanceIdService using the provider handed to the
 * constructor. injectMembers casts, injectService reads one value from the provider, and the
 * static injectApi writes it to the field.
 */
package com.evvatia.media7.appmodule.firebase.messaging.services;

import com.evvatia.media7.framework.api.WordpressApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Media7InstanceIdServiceMembersInjector implements MembersInjector {
    private final Provider<WordpressApi> apiProvider;

    public Media7InstanceIdServiceMembersInjector(Provider<WordpressApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // An object of any other type throws ClassCastException.
        injectService((Media7InstanceIdService) instance);
    }

    public void injectService(Media7InstanceIdService instance) {
        injectApi(instance, this.apiProvider.get());
    }

    public static void injectApi(Media7InstanceIdService instance, WordpressApi wordpressApi) {
        instance.apiInterface = wordpressApi;
    }
}
