// Stand-in for the YouTube Android Player API's YouTubePlayerFragment: hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayerView playerView;
    private YouTubePlayer.OnInitializedListener pending;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (playerView == null) {
            pending = listener;
        } else {
            listener.onInitializationSuccess(this, playerView, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playerView = new YouTubePlayerView(inflater.getContext());
        if (pending != null) {
            pending.onInitializationSuccess(this, playerView, false);
            pending = null;
        }
        return playerView;
    }
}
