/*
 * Tests two screens reached from the feed's drawer: the settings push switch and the about list.
 * `fromDrawer` launches the feed, taps a drawer item by its id name, checks which activity the
 * started intent names, and follows it to get that screen. The switch test reads the switch, the
 * server's tokens and the session preference after each tap. The about test checks the row titles
 * and the intent each row click starts, including the fallback used when no activity handles the
 * market link.
 */
package com.evvatia.media7.appmodule.settings

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.support.v7.preference.SwitchPreferenceCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.evvatia.media7.AppHarness
import com.evvatia.media7.ServerTest
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.about.AboutActivity
import com.evvatia.media7.appmodule.timelinefeed.TimelineFeedActivity
import com.evvatia.media7.framework.Utils.AppUtils
import com.evvatia.media7.framework.api.AppModule
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsAboutTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the feed's drawer item and follows the screen it starts. */
    private fun fromDrawer(item: String, screen: Class<out Activity>): Activity {
        val feed = AppHarness.launch(TimelineFeedActivity::class.java)
        AppHarness.tap(feed, item)
        // `!!` fails the test if the tap started nothing.
        val started = AppHarness.nextStarted()!!
        assertEquals(screen.name, started.component!!.className)
        return AppHarness.follow(started)
    }

    /** The clickable row of the about list that shows this title. */
    private fun row(activity: Activity, title: String): View {
        // Matches the exact text among the TextViews under the `reviews` RecyclerView. `first`
        // throws if no row shows this title.
        val text = AppHarness.find(activity.findViewById<RecyclerView>(R.id.reviews), TextView::class.java).first { it.text == title }
        // Walks up the parent chain from the text until it reaches a clickable view, because the
        // click handler sits on a row ancestor rather than on the text itself. The sequence ends
        // at the first parent that is not a View, so `first` throws if no ancestor is clickable.
        return generateSequence<View>(text) { it.parent as? View }.first { it.isClickable }
    }

    @Test
    fun pushSwitchRegistersAndUnregistersDevice() {
        val token = FirebaseInstanceId.getInstance().token
        // Clears this token on the server, so the later `contains` check shows the switch tap
        // registered it.
        AppModule().run { provideWordpressApi(provideWordpressRetrofit(provideHttpClient())) }.unregisterDevice(token, "Android").blockingFirst()
        val activity = fromDrawer("nav_settings", SettingsActivity::class.java)
        val fragment = (activity as SettingsActivity).supportFragmentManager.findFragmentById(R.id.settingsContainer) as SettingsActivity.SettingsFragment
        val switch = fragment.findPreference(app.getString(R.string.pushnotificationKey)) as SwitchPreferenceCompat
        // On a fresh app the switch must start unchecked.
        assertFalse(switch.isChecked)

        // Taps the switch by its id name, then settles so the network call can finish before the
        // server is checked.
        AppHarness.tap(activity, "switchWidget")
        AppHarness.settle()
        assertTrue(switch.isChecked)
        assertTrue(server.tokens().contains(token))
        // The session preference mirrors the server: the token is stored on register and removed
        // on unregister.
        assertEquals(token, AppUtils.getSessionPreferences(app).getString("notification_token", null))

        AppHarness.tap(activity, "switchWidget")
        AppHarness.settle()
        assertFalse(switch.isChecked)
        assertFalse(server.tokens().contains(token))
        assertNull(AppUtils.getSessionPreferences(app).getString("notification_token", null))
    }

    @Test
    fun aboutRowsOpenBrowserChooserOrMarketElseWebPage() {
        val activity = fromDrawer("nav_about", AboutActivity::class.java)
        val texts = AppHarness.texts(activity)
        for (title in listOf("Version 1.0.7", "Privacy policy", "Rate us on Play Store", "Developed by Sample Studio")) {
            // Passing the title as the assertion message names whichever row is missing.
            assertTrue(title, texts.contains(title))
        }
        // Each link row must start a chooser that wraps an ACTION_VIEW intent for its exact link;
        // the two links differ in scheme.
        for ((title, link) in listOf("Privacy policy" to "https://newsportal.example/privacy/policy.html",
                "Developed by Sample Studio" to "http://samplestudio.example/")) {
            row(activity, title).performClick()
            val chooser = AppHarness.nextStarted()!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The chooser carries the wrapped intent under EXTRA_INTENT.
            val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(link, view.dataString)
        }

        // Nothing is checked for a matching activity yet, so the market link is recorded as
        // started.
        row(activity, "Rate us on Play Store").performClick()
        assertEquals("market://details?id=com.evvatia.media7", AppHarness.nextStarted()!!.dataString)

        // No market app: only a browser handles the web page.
        val web = "https://play.google.com/store/apps/details?id=com.evvatia.media7"
        // With `checkActivities(true)`, Robolectric makes `startActivity` throw when no activity
        // resolves the intent, so the market link now fails.
        shadowOf(app).checkActivities(true)
        // Adds a browser whose filter takes only ACTION_VIEW with the DEFAULT category and the
        // https scheme, so the web page resolves and the market scheme does not.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("browser.app", "browser.app.Browser"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("browser.app", "browser.app.Browser"),
                IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        row(activity, "Rate us on Play Store").performClick()
        assertEquals(web, AppHarness.nextStarted()!!.dataString)
    }
}
