/*
 * Plays one YouTube video inside a player fragment, with a close button and a title view; the
 * video ID and title arrive as intent extras. onCreate stores the extras and starts initialization
 * with this activity as the listener. On success the player is kept, given this activity as its
 * fullscreen listener and loaded with the video. Rotating to landscape asks the player for
 * fullscreen, and the player's fullscreen callback mirrors that state in the window flag.
 * Initialization failures go to the base class's recovery handling.
 */
package com.evvatia.media7.appmodule.youtube

import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.WindowManager
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import com.evvatia.media7.ViewIds
import com.evvatia.media7.R

class YouTubePlayerViewActivity : YouTubeFailureRecoveryActivity(), View.OnClickListener, YouTubePlayer.OnFullscreenListener {
    private var videoId: String? = null
    private var title: String? = null
    private var player: YouTubePlayer? = null
    private var playerFragment: YouTubePlayerFragment? = null

    override fun onFullscreen(isFullscreen: Boolean) {
        if (isFullscreen)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.youtube_playerview)
        // The intent must carry extras; VIDEO_ID and TITLE are read from them, and a missing key
        // leaves the field null.
        this.videoId = this.intent.extras.getString("VIDEO_ID")
        title = this.intent.extras.getString("TITLE")
        this.playerFragment = this.fragmentManager.findFragmentById(R.id.youtubePlayerFragment) as YouTubePlayerFragment
        this.playerFragment!!.initialize("YOUR_YOUTUBE_API_KEY", this)
        this.findViewById<AppCompatImageView>(ViewIds.id.close)?.setOnClickListener(this)
        this.findViewById<AppCompatTextView>(ViewIds.id.youtubeTitle)?.text = title
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        this.player = player
        player.setOnFullscreenListener(this)
        player.addFullscreenControlFlag(8)
        player.setShowFullscreenButton(false)
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
        // A restored player already holds its video, so loading is skipped to avoid restarting it.
        if (!wasRestored) {
            player.loadVideo(videoId, 8)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // player stays null until initialization succeeds, so rotations before then have no
        // effect; a null configuration is treated like portrait and leaves fullscreen.
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.player?.setFullscreen(true)
        } else {
            this.player?.setFullscreen(false)
        }
    }

    override fun getPlayerProvider(): YouTubePlayer.Provider {
        return this.findViewById<View>(R.id.youtubePlayerFragment) as YouTubePlayer.Provider
    }

    override fun onClick(v: View?) {
        this.finish()
    }
}
