/*
 * Builds and posts notifications for posts on the "com.evvatia.media7.POST" channel, and creates
 * that channel. Both paths get the system NotificationManager through getNotificationManager,
 * which caches the first instance in shared state for later calls. On devices that use channels,
 * createNotificationChannel has to run before showPostNotification, since the builder names that
 * channel ID. Tapping a post notification opens NotificationDetailedActivity with the post ID in
 * its extras, on a back stack that TaskStackBuilder builds from the parent stack of
 * TimelineFeedActivity.
 */
package com.evvatia.media7.framework.Utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.detailedposts.NotificationDetailedActivity
import com.evvatia.media7.appmodule.timelinefeed.TimelineFeedActivity
import java.util.Date

/**
 * Performs notification related operations
 */

object NotificationHelper {

    /**
     * Filled on the first getNotificationManager call and reused afterwards, whatever context
     * later calls pass.
     */
    private var notificationManager: NotificationManager? = null
    private val categoryName = "Miscellaneous"

    /**
     * Only read through getModuleId; nothing in this object changes it.
     */
    private var moduleId = 7

    fun getModuleId(): Int {
        return moduleId
    }

    /**
     * nullableContext must be non-null. A null, or any other failure, is caught and printed, so
     * no notification is shown.
     */
    fun showPostNotification(nullableContext: Context?, title: String, notifyId: Int, id: String) {
        try {
            val mBuilder: NotificationCompat.Builder
            val context = nullableContext!!
            val manager = getNotificationManager(context)
            mBuilder = NotificationCompat.Builder(context, "com.evvatia.media7.POST")
                    .setSmallIcon(R.drawable.ic_stat_media7_logo)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setWhen(Date().time)
                    .setShowWhen(true)
                    .setContentTitle(title)
                    .setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                    .setOnlyAlertOnce(true)
                    .setCategory("reminder")
                    .setColorized(true).setPriority(Notification.PRIORITY_MAX)
            // Context.getColor exists from API 23 (M); older versions use the Resources overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mBuilder.setColor(context.getColor(R.color.colorAccent))
            } else {
                mBuilder.setColor(context.resources.getColor(R.color.colorAccent))
            }

            val requiredIntent = Intent(context, NotificationDetailedActivity::class.java)

            val mStackBuilder = TaskStackBuilder.create(context)
            mStackBuilder.addParentStack(TimelineFeedActivity::class.java)
            mStackBuilder.addNextIntent(requiredIntent)
            val bundle = Bundle()
            bundle.putString("ID", id)
            requiredIntent.putExtras(bundle)

            // Request code 0 with FLAG_UPDATE_CURRENT makes every post notification share one
            // PendingIntent with the latest call's extras; the notification below replaces the
            // earlier one, so no older notification is left to open the newest ID.
            val resultPendingIntent = mStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            mBuilder.setContentIntent(resultPendingIntent)
            // The tag plus notifyId identify a notification, so different notifyIds give separate
            // notifications, while a repeated ID is cancelled and posted again. Because it is
            // posted as new rather than as an update, it alerts again despite setOnlyAlertOnce.
            manager.cancel("com.evvatia.media7", notifyId)
            manager.notify("com.evvatia.media7", notifyId, mBuilder.build())
        }
        catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * NotificationChannel exists only from API 26, and nothing here checks the version, so callers
     * must limit this call to those devices. The channel ID must match the one that
     * showPostNotification uses.
     */
    fun createNotificationChannel(context: Context) {
        val name = "Post"

        val notificationChannel = NotificationChannel("com.evvatia.media7.POST", name, NotificationManager.IMPORTANCE_DEFAULT)
        notificationChannel.enableLights(true)
        notificationChannel.enableVibration(true)
        val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
        notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes.build())
        notificationChannel.setShowBadge(true)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        getNotificationManager(context).createNotificationChannel(notificationChannel)
    }

    fun getNotificationManager(context: Context): NotificationManager {
        if (notificationManager == null) {
            // The context only matters on this first call.
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return notificationManager!!
    }
}
