/*
 * Hosts a preference screen built from the preferences XML. Turning the push notification
 * preference on registers the device's Firebase token with the server. Turning it off passes the
 * token saved under notification_token to AppUtils to unregister it. Both calls go through
 * AppUtils, and their subscriptions are kept until the fragment is destroyed.
 */
package com.evvatia.media7.appmodule.settings

import android.os.Bundle
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceFragmentCompat
import android.support.v7.widget.Toolbar
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.common.BaseActivity
import com.evvatia.media7.framework.Utils.AppUtils
import com.evvatia.media7.framework.api.WordpressApi
import com.evvatia.media7.framework.application.Media7Application
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        AppUtils.setupToolbarWithHomeUp(this, findViewById<Toolbar>(R.id.toolbar), getString(R.string.settings),
                null, true, false, true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.settingsContainer, SettingsFragment()).commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {

        @Inject
        lateinit var apiInterface: WordpressApi
        private val disposables = CompositeDisposable()

        override fun onCreate(savedInstanceState: Bundle?) {
            // Injection comes before super.onCreate, which on PreferenceFragmentCompat builds the
            // preferences, so apiInterface is set before any listener can run.
            Media7Application.getAppComponent().inject(this)
            super.onCreate(savedInstanceState)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            addPreferencesFromResource(R.xml.preferences)
            findPreference(getString(R.string.pushnotificationKey)).onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { _, newValue ->
                        val context = activity!!.applicationContext
                        // newValue is the value the preference is about to store; only a Boolean
                        // true counts as on.
                        if (newValue == true) {
                            disposables.add(AppUtils.registerNotificationToken(context, apiInterface,
                                    FirebaseInstanceId.getInstance().token))
                        } else {
                            val token = AppUtils.getSessionPreferences(context).getString("notification_token", null)
                            disposables.add(AppUtils.unregisterNotificationToken(context, apiInterface, token))
                        }
                        // Returning true lets the preference store the new value.
                        true
                    }
        }

        override fun onDestroy() {
            super.onDestroy()
            // Disposing cancels any register or unregister call still running.
            disposables.dispose()
        }
    }
}
