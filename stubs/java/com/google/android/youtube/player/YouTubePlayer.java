// Stand-in for the YouTube Android Player API's YouTubePlayer interface.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void setOnFullscreenListener(OnFullscreenListener listener);

    void addFullscreenControlFlag(int flag);

    void setShowFullscreenButton(boolean show);

    void setPlayerStyle(PlayerStyle style);

    void loadVideo(String videoId, int startTimeMillis);

    void setFullscreen(boolean fullscreen);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }
}
