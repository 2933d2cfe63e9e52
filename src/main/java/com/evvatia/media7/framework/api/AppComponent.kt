/*
 * Declares one inject method per target class, and Dagger fills that class's @Inject members from
 * AppModule's providers. Media7Application builds the component once. A target requests injection
 * by calling inject on it, as SettingsFragment does in onCreate before super.onCreate.
 */
package com.evvatia.media7.framework.api

import com.evvatia.media7.appmodule.common.BaseActivity
import com.evvatia.media7.appmodule.common.BaseFragment
import com.evvatia.media7.appmodule.common.CommonPostAdapter
import com.evvatia.media7.appmodule.firebase.messaging.services.Media7InstanceIdService
import com.evvatia.media7.appmodule.firebase.messaging.services.Media7MessagingService
import com.evvatia.media7.appmodule.settings.SettingsActivity
import com.evvatia.media7.appmodule.timelinefeed.TimelineAdapter
import dagger.Component

/**
 * The injection targets; DaggerAppComponent implements it.
 */
@Component(modules = [AppModule::class])
interface AppComponent {
    fun inject(instance: TimelineAdapter)
    fun inject(instance: CommonPostAdapter)
    fun inject(instance: BaseFragment)
    fun inject(instance: BaseActivity)
    fun inject(instance: Media7InstanceIdService)
    fun inject(instance: SettingsActivity.SettingsFragment)
    fun inject(instance: Media7MessagingService)
}
