// Stand-in for the YouTube Android Player API's player view: a dark box showing the loaded video id.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer, YouTubePlayer.Provider {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnFullscreenListener fullscreenListener;
    private String videoId;
    private boolean fullscreen;

    public YouTubePlayerView(Context context) {
        super(context);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void initialize(String developerKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(this, this, false);
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    @Override
    public void addFullscreenControlFlag(int flag) {
        // No real player: the controls are not drawn.
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void loadVideo(String videoId, int startTimeMillis) {
        this.videoId = videoId;
        invalidate();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreen(fullscreen);
        }
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(33, 33, 33));
        if (videoId != null) {
            paint.setColor(Color.WHITE);
            canvas.drawText(videoId, getWidth() / 2f - paint.measureText(videoId) / 2f, getHeight() / 2f, paint);
        }
    }
}
