/*
 * Gives SettingsActivity's nested SettingsFragment its WordPress API field from the provider held
 * since construction. injectMembers casts, injectFragment reads the provider once per call, and
 * the static injectApi writes the field.
 */
package com.evvatia.media7.appmodule.settings;

import com.evvatia.media7.framework.api.WordpressApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragmentMembersInjector implements MembersInjector {
    private final Provider<WordpressApi> apiProvider;

    public SettingsFragmentMembersInjector(Provider<WordpressApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // An object of any other type throws ClassCastException.
        injectFragment((SettingsActivity.SettingsFragment) instance);
    }

    public void injectFragment(SettingsActivity.SettingsFragment instance) {
        injectApi(instance, this.apiProvider.get());
    }

    public static void injectApi(SettingsActivity.SettingsFragment instance, WordpressApi wordpressApi) {
        instance.apiInterface = wordpressApi;
    }
}
