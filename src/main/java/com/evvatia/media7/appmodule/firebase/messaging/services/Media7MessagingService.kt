/*
 * Turns incoming Firebase data messages into post notifications. onMessageReceived copies the data
 * payload into JSON, and handlePushJson takes its "id" field. showNotificationMessage creates the
 * channel on Android O and later, fetches that post through the injected API and shows a
 * notification with its title and id. An error at any step is logged and the message is dropped,
 * and a notification-only payload is only logged. onCreate must run first so that the API and the
 * composite exist.
 */
package com.evvatia.media7.appmodule.firebase.messaging.services

import android.content.Context
import android.os.Build
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evvatia.media7.framework.Utils.NotificationHelper
import com.evvatia.media7.framework.api.WordpressApi
import com.evvatia.media7.framework.application.Media7Application
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class Media7MessagingService : FirebaseMessagingService() {

    @Inject lateinit var apiInterface: WordpressApi
    private var disposables: CompositeDisposable? = null
    private val tag = "TAG"

    override fun onCreate() {
        super.onCreate()
        Media7Application.getAppComponent().inject(this)
        disposables = CompositeDisposable()
    }

    /**
     * remoteMessage!! throws if null is passed. A message with both a data part and a notification
     * part goes through both checks.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)
        Log.e(tag, "From: " + remoteMessage!!.from)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(tag, "Message data payload: " + remoteMessage.data)

            try {
                // The payload map is copied into a JSON object, whatever text its values hold.
                val json = JSONObject(remoteMessage.data)
                handlePushJson(json)
            } catch (e: Exception) {
                Log.e(tag, "Exception: " + e.message)
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            Log.d(tag, "Message Notification Body: " + remoteMessage.notification!!.body)
        }
    }

    private fun handlePushJson(json: JSONObject) {
        Log.e(tag, "push json: " + json.toString())
        try {
            // getString throws JSONException when "id" is absent, so such a payload shows nothing;
            // for example, data {id=42} passes "42" on.
            val data = json.getString("id")
            showNotificationMessage(applicationContext, data)
        }catch (e: JSONException) {
            Log.e(tag, "Json Exception: " + e.message)
        }
        catch (e: Exception) {
            Log.e(tag, "Exception: " + e.message)
        }

    }



    override fun onDestroy() {
        super.onDestroy()
        if(!disposables!!.isDisposed)
            disposables!!.dispose()
    }

    private fun showNotificationMessage(context: Context, postId:String?) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            NotificationHelper.createNotificationChannel(context)
        // A null or empty id skips the fetch. A non-numeric id makes toLong throw
        // NumberFormatException, which the Exception catch in handlePushJson logs.
        if(postId!=null&&postId!="") {
            // The fetch runs on the thread that delivered the message, so it ends before
            // onMessageReceived returns and the service stops.
            val disposable = apiInterface.getPost(postId.toLong())
                    .subscribe({
                        // The !! makes this callback throw for a post with no title, so no
                        // notification is shown for it.
                        val title = it?.title?.title!!
                        NotificationHelper.showPostNotification(
                                context,
                                title,
                                NotificationHelper.getModuleId(),
                                it.id.toString()
                        )

                    }, {
                        it.printStackTrace()
                    })
            // Already ended here; onDestroy disposes the composite with the rest.
            disposables!!.add(disposable)
        }
    }


}
