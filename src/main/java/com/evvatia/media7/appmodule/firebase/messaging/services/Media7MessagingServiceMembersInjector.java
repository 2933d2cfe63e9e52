/*
 * Assigns the WordPress API field of a Media7MessagingService from the provider given to the
 * constructor. injectMembers casts, injectService reads one value per call, and the static
 * injectApi stores it on the service.
 */
package com.evvatia.media7.appmodule.firebase.messaging.services;

import com.evvatia.media7.framework.api.WordpressApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Media7MessagingServiceMembersInjector implements MembersInjector {
    private final Provider<WordpressApi> apiProvider;

    public Media7MessagingServiceMembersInjector(Provider<WordpressApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // An object of any other type throws ClassCastException.
        injectService((Media7MessagingService) instance);
    }

    public void injectService(Media7MessagingService instance) {
        injectApi(instance, this.apiProvider.get());
    }

    public static void injectApi(Media7MessagingService instance, WordpressApi wordpressApi) {
        instance.apiInterface = wordpressApi;
    }
}
