/*
 * Routes the launch after a 500 ms delay: if the "onboard_firsttime" session preference is not
 * true, the user goes to onboarding. Otherwise the user goes to the timeline feed, or to a post's
 * detail screen when the launch intent carries an "id" extra.
 */
package com.evvatia.media7.appmodule.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.evvatia.media7.appmodule.detailedposts.NotificationDetailedActivity
import com.evvatia.media7.appmodule.onboard.OnBoardActivity
import com.evvatia.media7.appmodule.timelinefeed.TimelineFeedActivity
import com.evvatia.media7.framework.Utils.AppUtils

class SplashActivity : AppCompatActivity() {
    private val splashDelayMillis = 500L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Handler().postDelayed({
            val intent: Intent
            // A missing preference reads as false, so a fresh install lands on OnBoardActivity.
            if (AppUtils.getSessionPreferences(this).getBoolean("onboard_firsttime", false)) {
                val current = getIntent()
                val bundle = current.getExtras()
                if (bundle?.getString("id") != null) {

                    // Skipped when the app is reopened from recents, because the old launch intent
                    // and its "id" would come back and reopen the same post.
                    if ((getIntent().getFlags() and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                        intent = Intent(this, NotificationDetailedActivity::class.java)
                        val postId = bundle.getString("id")
                        val extras = Bundle()
                        extras.putString("ID", postId)
                        intent.putExtras(extras)
                        startActivity(intent)
                        // finish() keeps the splash out of the back stack, and the return skips
                        // the shared startActivity below so only one screen opens.
                        finish()
                        return@postDelayed
                    }
                }
                intent = Intent(this, TimelineFeedActivity::class.java)


            } else {
                intent = Intent(this, OnBoardActivity::class.java)
            }

            startActivity(intent)
            finish()
        }, splashDelayMillis)
    }
}
