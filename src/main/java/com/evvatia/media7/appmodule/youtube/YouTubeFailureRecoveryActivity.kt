/*
 * Handles YouTube player initialization failures for subclasses. A missing YouTube service gets a
 * toast, other user-recoverable errors get the library's recovery dialog, and all other errors get
 * a formatted error toast. When the recovery dialog's result comes back with the same request
 * code, initialization is retried on the provider that a subclass returns from getPlayerProvider.
 */
package com.evvatia.media7.appmodule.youtube

import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.evvatia.media7.R

abstract class YouTubeFailureRecoveryActivity : YouTubeBaseActivity()
        , DialogInterface.OnCancelListener
        , YouTubePlayer.OnInitializedListener {

    companion object {
        // Request code of the recovery dialog shown for user-recoverable errors
        private var requestCode = 1
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, errorReason: YouTubeInitializationResult) {
        try {
            if (errorReason.isUserRecoverableError) {
                if(errorReason == YouTubeInitializationResult.SERVICE_MISSING) {
                    Toast.makeText(this, "This app won't run without YouTube App, which is missing from your device", Toast.LENGTH_LONG).show()
                } else {
                    // Passing requestCode ties the dialog's result to onActivityResult, and this
                    // activity is also told when the dialog is cancelled.
                    errorReason.getErrorDialog(this, requestCode, this).show()
                }
            } else {
                Toast.makeText(this, String.format(getString(R.string.error_player), errorReason.toString()), Toast.LENGTH_LONG).show()
            }
        }
        catch (e:Exception){
            // Any failure while showing a toast or dialog is printed and swallowed, so the user
            // then sees nothing.
            e.printStackTrace()
        }
    }

    // Cancelling the dialog starts no retry.
    override fun onCancel(dialog: DialogInterface?) {
        dialog?.dismiss()
    }

    override fun onActivityResult(request: Int, resultCode: Int, data: Intent?) {
        if (request == requestCode && this.getPlayerProvider() != null) {
            this.getPlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this)
        }
    }

    protected abstract fun getPlayerProvider(): YouTubePlayer.Provider
}
