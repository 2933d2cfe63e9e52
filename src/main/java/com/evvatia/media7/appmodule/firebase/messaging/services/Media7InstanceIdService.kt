/*
 * Keeps the server's record of this device's push token in step with the Firebase instance id
 * token. onCreate injects the WordPress API and creates the disposable composite, and it must run
 * first because the later calls use both through !!. onTokenRefresh compares the new token with
 * the one saved under "notification_token". Depending on the push setting, it then registers,
 * re-registers or unregisters through AppUtils, and onDestroy disposes the requests.
 */
package com.evvatia.media7.appmodule.firebase.messaging.services

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.evvatia.media7.R
import com.evvatia.media7.framework.Utils.AppUtils
import com.evvatia.media7.framework.api.WordpressApi
import com.evvatia.media7.framework.application.Media7Application
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class Media7InstanceIdService : FirebaseInstanceIdService() {

    @Inject lateinit var apiInterface: WordpressApi
    private var disposables: CompositeDisposable? = null

    override fun onCreate() {
        super.onCreate()
        Media7Application.getAppComponent().inject(this)
        disposables = CompositeDisposable()
    }

    /**
     * Called if InstanceID token is updated.
     */
    override fun onTokenRefresh() {
        super.onTokenRefresh()
        // Get updated InstanceID token.
        val refreshedToken = FirebaseInstanceId.getInstance().token
        val prefs = AppUtils.getSessionPreferences(applicationContext)
        val notificationToken = prefs.getString("notification_token", null)


        // With no saved token, the token is registered only if pushes are turned on; otherwise
        // nothing happens.
        if(notificationToken==null){
            if(AppUtils.getDefaultPreferences(this).getBoolean(getString(R.string.pushnotificationKey),false))
                disposables!!.add(AppUtils.registerNotificationToken(this,apiInterface,FirebaseInstanceId.getInstance().token))
        }else if(notificationToken != refreshedToken){
            if(AppUtils.getDefaultPreferences(this).getBoolean(getString(R.string.pushnotificationKey),false))
                disposables!!.add(AppUtils.registerNotificationTokenWithPrevToken(this,apiInterface,FirebaseInstanceId.getInstance().token,notificationToken))
            else
                disposables!!.add(AppUtils.unregisterNotificationToken(this,apiInterface,notificationToken))

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(!disposables!!.isDisposed)
            disposables!!.dispose()
    }
}
