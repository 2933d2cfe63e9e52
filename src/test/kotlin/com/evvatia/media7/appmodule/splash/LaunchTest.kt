/*
 * Tests the splash screen's routing and the onboarding pager. `splashOpens` launches
 * SplashActivity with the given extras and flags, waits, requires the splash to be finishing, and
 * returns the next intent it started. The route depends on the "onboard_firsttime" flag in the
 * "SESSIONFLAG" preferences, on the "id" extra and on the launch flags. The first test depends on
 * step order, because the flag it sets stays set for every later step.
 */
package com.evvatia.media7.appmodule.splash

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import com.evvatia.media7.AppHarness
import com.evvatia.media7.ServerTest
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.detailedposts.NotificationDetailedActivity
import com.evvatia.media7.appmodule.onboard.OnBoardActivity
import com.evvatia.media7.appmodule.timelinefeed.TimelineFeedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchTest : ServerTest() {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Mode 0 is MODE_PRIVATE; the onboarding flag is read from and written to this file.
     */
    private val session = app.getSharedPreferences("SESSIONFLAG", 0)

    /** Launches the splash with these extras and flags and returns the screen it opened. */
    private fun splashOpens(extras: Map<String, String> = emptyMap(), flags: Int = 0): Intent {
        val intent = Intent(app, SplashActivity::class.java).addFlags(flags)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        val splash = AppHarness.launch(SplashActivity::class.java, intent)
        // `settle(800)` gives the splash time to route before it is checked as finishing.
        AppHarness.settle(800)
        assertTrue(splash.isFinishing)
        return AppHarness.nextStarted()!!
    }

    @Test
    fun splashRoutesByOnboardingAndNotificationId() {
        // Before onboarding is done, even an id extra leads to onboarding, not to the post.
        assertEquals(OnBoardActivity::class.java.name, splashOpens(mapOf("id" to "3120")).component!!.className)

        session.edit().putBoolean("onboard_firsttime", true).commit()
        assertEquals(TimelineFeedActivity::class.java.name, splashOpens().component!!.className)

        val detail = splashOpens(mapOf("id" to "3120"))
        assertEquals(NotificationDetailedActivity::class.java.name, detail.component!!.className)
        assertEquals("3120", detail.getStringExtra("ID"))
        // The detail screen must be the only screen started, with no feed launched alongside it.
        assertEquals(null, AppHarness.nextStarted())

        // Reopened from recents, the old notification extras must not open the post again.
        val recents = splashOpens(mapOf("id" to "3120"), Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
        assertEquals(TimelineFeedActivity::class.java.name, recents.component!!.className)
    }

    @Test
    fun onboardingPagesThenSkipOrDoneOpensFeed() {
        for (button in listOf("skip", "done")) {
            // Clears the flag left by the previous pass, so the check before the tap starts from a
            // first launch again.
            session.edit().clear().commit()
            val onBoard = AppHarness.launch(OnBoardActivity::class.java)
            val pager = onBoard.findViewById<ViewPager>(R.id.onBoardViewPager)
            assertTrue(AppHarness.texts(onBoard).contains("The latest news, as it happens"))
            assertEquals(View.VISIBLE, onBoard.findViewById<View>(R.id.skip).visibility)
            assertEquals(View.GONE, onBoard.findViewById<View>(R.id.done).visibility)
            if (button == "done") {
                // Moves one page at a time to index 2, the page where skip hides and done shows.
                pager.currentItem = 1
                pager.currentItem = 2
                AppHarness.settle(300)
                assertTrue(AppHarness.texts(onBoard).contains("Watch our videos anywhere"))
                assertEquals(View.GONE, onBoard.findViewById<View>(R.id.skip).visibility)
                assertEquals(View.VISIBLE, onBoard.findViewById<View>(R.id.done).visibility)
            }
            // The flag is false before the tap and true after it, so the tap itself must write it,
            // for skip as well as done.
            assertFalse(session.getBoolean("onboard_firsttime", false))
            AppHarness.tap(onBoard, button)
            assertTrue(session.getBoolean("onboard_firsttime", false))
            assertEquals(TimelineFeedActivity::class.java.name, AppHarness.nextStarted()!!.component!!.className)
            assertTrue(onBoard.isFinishing)
        }
    }
}
