/*
 * Builds the provider graph for the network APIs and fills API fields on activities, fragments,
 * adapters and services. initialize chains providers: one HTTP client feeds two Retrofit
 * instances, each of which feeds one API interface, and every link is cached, so all injections
 * share the same client and API objects. Each public inject overload forwards to a private helper
 * that reads the cached API and writes it through the matching injector's static setter. Instances
 * come only from Builder, which requires a module first.
 */
package com.evvatia.media7.framework.api;

import com.evvatia.media7.appmodule.common.BaseActivity;
import com.evvatia.media7.appmodule.common.BaseActivityMembersInjector;
import com.evvatia.media7.appmodule.common.BaseFragment;
import com.evvatia.media7.appmodule.common.BaseFragmentMembersInjector;
import com.evvatia.media7.appmodule.common.CommonPostAdapter;
import com.evvatia.media7.appmodule.common.CommonPostAdapterMembersInjector;
import com.evvatia.media7.appmodule.firebase.messaging.services.Media7InstanceIdService;
import com.evvatia.media7.appmodule.firebase.messaging.services.Media7InstanceIdServiceMembersInjector;
import com.evvatia.media7.appmodule.firebase.messaging.services.Media7MessagingService;
import com.evvatia.media7.appmodule.firebase.messaging.services.Media7MessagingServiceMembersInjector;
import com.evvatia.media7.appmodule.settings.SettingsActivity;
import com.evvatia.media7.appmodule.settings.SettingsFragmentMembersInjector;
import com.evvatia.media7.appmodule.timelinefeed.TimelineAdapter;
import com.evvatia.media7.appmodule.timelinefeed.TimelineAdapterMembersInjector;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
    /**
     * All five providers are assigned only in initialize, which the constructor runs before any
     * inject call can reach them.
     */
    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Retrofit> wordpressRetrofitProvider;

    private Provider<WordpressApi> wordpressApiProvider;

    private Provider<Retrofit> youtubeRetrofitProvider;

    private Provider<YoutubeApi> youtubeApiProvider;

    /**
     * Private, so instances come only from Builder.build after the module check.
     */
    private DaggerAppComponent(Builder builder) {
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Each factory is wrapped so its instance is created once and reused
        this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(builder.module));
        // Needs okHttpClientProvider already assigned; moving this line above it would hand the
        // factory a null provider and fail on the first get.
        this.wordpressRetrofitProvider = dagger.internal.DoubleCheck.provider(WordpressRetrofitFactory.create(builder.module, this.okHttpClientProvider));
        // Providers are lazy, so no client, Retrofit or API object is built until the first
        // injection asks for one.
        this.wordpressApiProvider = dagger.internal.DoubleCheck.provider(WordpressApiFactory.create(builder.module, this.wordpressRetrofitProvider));
        // Reuses the same cached client provider as the WordPress Retrofit, so both Retrofit
        // instances share one OkHttpClient.
        this.youtubeRetrofitProvider = dagger.internal.DoubleCheck.provider(YoutubeRetrofitFactory.create(builder.module, this.okHttpClientProvider));
        this.youtubeApiProvider = dagger.internal.DoubleCheck.provider(YoutubeApiFactory.create(builder.module, this.youtubeRetrofitProvider));
    }

    @Override
    public void inject(TimelineAdapter instance) {
        this.injectTimelineAdapterMembers(instance);
    }

    @Override
    public void inject(CommonPostAdapter instance) {
        this.injectCommonPostAdapterMembers(instance);
    }

    @Override
    public void inject(BaseFragment instance) {
        // BaseFragment is the only target here that receives both the WordPress and the YouTube
        // API.
        this.injectFragmentMembers(instance);
    }

    @Override
    public void inject(BaseActivity instance) {
        this.injectActivityMembers(instance);
    }

    @Override
    public void inject(Media7InstanceIdService instance) {
        this.injectInstanceIdServiceMembers(instance);
    }

    @Override
    public void inject(SettingsActivity.SettingsFragment instance) {
        this.injectSettingsFragmentMembers(instance);
    }

    @Override
    public void inject(Media7MessagingService instance) {
        this.injectMessagingServiceMembers(instance);
    }

    private TimelineAdapter injectTimelineAdapterMembers(TimelineAdapter instance) {
        TimelineAdapterMembersInjector.injectApi(instance, this.wordpressApiProvider.get());
        // The returned instance is not used by the public inject overloads, which return void.
        return instance;
    }

    private CommonPostAdapter injectCommonPostAdapterMembers(CommonPostAdapter instance) {
        CommonPostAdapterMembersInjector.injectApi(instance, this.wordpressApiProvider.get());
        return instance;
    }

    private BaseFragment injectFragmentMembers(BaseFragment instance) {
        BaseFragmentMembersInjector.injectApi(instance, this.wordpressApiProvider.get());
        // Runs after the WordPress field is set, so a failure building the YouTube chain leaves
        // only the YouTube field unset.
        BaseFragmentMembersInjector.injectYoutubeApi(instance, this.youtubeApiProvider.get());
        return instance;
    }

    private BaseActivity injectActivityMembers(BaseActivity instance) {
        BaseActivityMembersInjector.injectApi(instance, this.wordpressApiProvider.get());
        return instance;
    }

    private Media7InstanceIdService injectInstanceIdServiceMembers(Media7InstanceIdService instance) {
        Media7InstanceIdServiceMembersInjector.injectApi(instance, this.wordpressApiProvider.get());
        return instance;
    }

    private SettingsActivity.SettingsFragment injectSettingsFragmentMembers(SettingsActivity.SettingsFragment instance) {
        SettingsFragmentMembersInjector.injectApi(instance, this.wordpressApiProvider.get());
        return instance;
    }

    private Media7MessagingService injectMessagingServiceMembers(Media7MessagingService instance) {
        Media7MessagingServiceMembersInjector.injectApi(instance, this.wordpressApiProvider.get());
        return instance;
    }

    public static final class Builder {
        /**
         * The single module is passed to every factory in initialize.
         */
        private AppModule module;

        private Builder() {
        }

        public AppComponent build() {
            if (this.module == null) {
                // Building without calling setModule fails here, naming the module class in the
                // message.
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            } else {
                return new DaggerAppComponent(this);
            }
        }

        public Builder setModule(AppModule module) {
            // A null module throws NullPointerException at this call rather than at build.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
