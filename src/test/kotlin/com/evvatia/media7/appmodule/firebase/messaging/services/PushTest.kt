/*
 * Tests the push path: the messaging service turning data messages into notifications, and the
 * instance-id service registering or unregistering the device token with the site. `receive` runs
 * the service through a Robolectric create, call and destroy cycle. `refresh` seeds the stored
 * token and the push switch, then calls `onTokenRefresh`. Each test then checks the shadow
 * notification manager, the session preference "notification_token", and the server's token list
 * and request log. The token test runs four steps in order, and each step seeds the server state
 * its assertions read.
 */
package com.evvatia.media7.appmodule.firebase.messaging.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.evvatia.media7.AppHarness
import com.evvatia.media7.ServerTest
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.detailedposts.NotificationDetailedActivity
import com.evvatia.media7.framework.Utils.AppUtils
import com.evvatia.media7.framework.api.AppModule
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read once per test instance, so every refresh step compares both the server's token list and
     * the stored preference against this one value.
     */
    private val token = FirebaseInstanceId.getInstance().token
    /**
     * Builds the Wordpress API through the module's provider chain (HTTP client, Retrofit, API),
     * so the test can set server state before the service runs.
     */
    private val api = AppModule().run { provideWordpressApi(provideWordpressRetrofit(provideHttpClient())) }

    /**
     * Lists every notification posted so far in this test's application, read through the
     * Robolectric shadow of the NotificationManager.
     */
    private fun notifications() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** As the push service delivers it: the service stops once onMessageReceived returns. */
    private fun receive(data: Map<String, String>) {
        val service = Robolectric.buildService(Media7MessagingService::class.java).create()
        service.get().onMessageReceived(RemoteMessage("sender", data))
        service.destroy()
        AppHarness.settle()
    }

    private fun refresh(stored: String?, pushOn: Boolean) {
        // `commit` writes at once, so the service created two lines below already sees the value.
        // Putting null removes the key, so `refresh(null, ...)` starts with no stored token.
        AppUtils.getSessionPreferences(app).edit().putString("notification_token", stored).commit()
        // The push switch lives in the default preferences under the key from resources. On leads
        // to the register path and off to the unregister path in the test below.
        AppUtils.getDefaultPreferences(app).edit().putBoolean(app.getString(R.string.pushnotificationKey), pushOn).commit()
        Robolectric.buildService(Media7InstanceIdService::class.java).create().get().onTokenRefresh()
        AppHarness.settle()
    }

    private fun storedToken() = AppUtils.getSessionPreferences(app).getString("notification_token", null)

    /**
     * Counts logged requests to any /push/v1/ route; the last token step compares this count
     * before and after.
     */
    private fun pushRequests() = server.requests().count { it.contains("/push/v1/") }

    @Test
    fun dataMessageWithIdPostsNotificationOpeningThatPost() {
        // The title sent in the data is not what the notification must show: the assertion expects
        // a different headline, so the shown title does not come from the message's title field.
        receive(mapOf("id" to "3119", "title" to "New post: climate talks, read it now"))
        // `single()` fails on zero or on several notifications: one message must post exactly one.
        val posted = notifications().single()
        assertEquals("Global climate talks close with a new funding pledge", posted.extras.getString(Notification.EXTRA_TITLE))
        // The last intent the content PendingIntent holds is the one a tap on the notification
        // would start.
        val opens = shadowOf(posted.contentIntent).savedIntents.last()
        assertEquals(NotificationDetailedActivity::class.java.name, opens.component!!.className)
        assertEquals("3119", opens.getStringExtra("ID"))
    }

    @Test
    fun messageWithoutIdOrWithBadIdPostsNothing() {
        // Both cases must post nothing: one message has no "id" key, and the other has an id that
        // is not a number.
        receive(mapOf("title" to "hello"))
        receive(mapOf("id" to "abc"))
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun tokenRefreshRegistersReRegistersOrUnregisters() {
        // Unregisters first, so the `contains` check after the first refresh proves the refresh
        // itself registered the token.
        api.unregisterDevice(token, "Android").blockingFirst()
        refresh(null, true)
        assertTrue(server.tokens().contains(token))
        assertEquals(token, storedToken())

        api.registerDevice("old-push-token", "Android").blockingFirst()
        // An old token is stored and push is on: the old token must leave the server and the
        // current one must replace it both there and in the preferences.
        refresh("old-push-token", true)
        assertFalse(server.tokens().contains("old-push-token"))
        assertTrue(server.tokens().contains(token))
        assertEquals(token, storedToken())

        api.registerDevice("stale-push-token", "Android").blockingFirst()
        // Push is off: the stored token is unregistered and the preference is cleared.
        refresh("stale-push-token", false)
        assertFalse(server.tokens().contains("stale-push-token"))
        assertNull(storedToken())

        // Counts are compared before and after because the earlier steps already sent push
        // requests. With nothing stored and push off, a refresh must send none.
        val before = pushRequests()
        refresh(null, false)
        assertEquals(before, pushRequests())
        assertNull(storedToken())
    }
}
