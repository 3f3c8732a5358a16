package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube Android Player API (not served by any registry here): the player is a
 * device service, so this view takes the video id and the play and pause calls and reports them to
 * the listener the app gives, on the main thread.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider, YouTubePlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerStateChangeListener listener;
    private String videoId;
    private boolean playing;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, OnInitializedListener initializedListener) {
        // This always succeeds and ignores the key; the real player can fail to initialize.
        handler.post(() -> initializedListener.onInitializationSuccess(this, this, false));
    }

    @Override
    public void cueVideo(String id) {
        videoId = id;
        playing = false;
        handler.post(() -> {
            if (listener != null) {
                listener.onLoading();
                listener.onLoaded(id);
            }
        });
    }

    @Override
    public void play() {
        if (videoId != null && !playing) {
            playing = true;
            if (listener != null) {
                listener.onVideoStarted();
            }
        }
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener stateChangeListener) {
        listener = stateChangeListener;
    }

    /** The id of the video cued last. */
    public String getVideoId() {
        return videoId;
    }
}
