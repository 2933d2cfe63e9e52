/*
 * Holds the component in a companion field, so code without the Application instance can reach it
 * through getAppComponent.
 */
package com.evvatia.media7.framework.application

import android.app.Application
import com.evvatia.media7.framework.api.AppComponent
import com.evvatia.media7.framework.api.AppModule
import com.evvatia.media7.framework.api.DaggerAppComponent

/**
 * Builds the injection component once, when the process starts.
 */
class Media7Application : Application() {

    override fun onCreate() {
        super.onCreate()
        component = DaggerAppComponent.builder().setModule(AppModule()).build()
    }

    companion object {
        private var component: AppComponent? = null

        fun getAppComponent(): AppComponent {
            // Throws if called before onCreate has set the component.
            return component!!
        }
    }
}
