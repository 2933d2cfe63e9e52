/*
 * Walks one player activity through its life: the title and video id from the TITLE and VIDEO_ID
 * extras, fullscreen following orientation, a second initialization on a result without data, and
 * closing. The steps share one activity and player, so each assertion depends on the steps before
 * it.
 */
package com.evvatia.media7.appmodule.youtube

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.widget.TextView
import com.evvatia.media7.AppHarness
import com.evvatia.media7.ServerTest
import com.evvatia.media7.R
import com.google.android.youtube.player.YouTubePlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlayerTest : ServerTest() {

    @Test
    fun playerShowsTitleLoadsVideoFollowsRotationAndCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), YouTubePlayerViewActivity::class.java)
                .putExtra("TITLE", "Kabaddi final: the last raid").putExtra("VIDEO_ID", "kbdFinal026")
        val activity = AppHarness.launch(YouTubePlayerViewActivity::class.java, intent)
        assertEquals("Kabaddi final: the last raid", activity.findViewById<TextView>(R.id.youtubeTitle).text.toString())
        // The player is reached as the view of the fragment in `youtubePlayerFragment`.
        val player = activity.fragmentManager.findFragmentById(R.id.youtubePlayerFragment).view as YouTubePlayerView
        assertEquals("kbdFinal026", player.videoId)

        // Calls `onConfigurationChanged` directly with a landscape configuration: the player must
        // go fullscreen and the window flag bit 1024 must be set; portrait must undo both.
        activity.onConfigurationChanged(Configuration().apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertTrue(player.isFullscreen)
        assertTrue(activity.window.attributes.flags and 1024 != 0)
        activity.onConfigurationChanged(Configuration().apply { orientation = Configuration.ORIENTATION_PORTRAIT })
        assertFalse(player.isFullscreen)
        assertEquals(0, activity.window.attributes.flags and 1024)

        // A result with no data intent, as the recovery dialog gives, initializes the player again.
        player.loadVideo(null, 0)
        // `onActivityResult` is protected, so it is reached by reflection on Activity. Invoking it
        // on the instance still runs the activity's override. Request code 1, RESULT_CANCELED and
        // null data make up the call.
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
                .apply { isAccessible = true }.invoke(activity, 1, Activity.RESULT_CANCELED, null)
        assertEquals("kbdFinal026", player.videoId)

        // The close button must finish the activity.
        AppHarness.tap(activity, "close")
        assertTrue(activity.isFinishing)
    }
}
