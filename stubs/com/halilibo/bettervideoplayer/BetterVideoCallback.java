package com.halilibo.bettervideoplayer;

/**
 * Stand-in for BetterVideoPlayer (not served by any registry here): a view that plays a URI through
 * the platform's VideoView and tells the app's callback what happens.
 */
public interface BetterVideoCallback {
    void onStarted(BetterVideoPlayer player);

    void onPaused(BetterVideoPlayer player);

    void onPreparing(BetterVideoPlayer player);

    void onPrepared(BetterVideoPlayer player);

    void onBuffering(int percent);

    void onError(BetterVideoPlayer player, Exception e);

    void onCompletion(BetterVideoPlayer player);

    void onToggleControls(BetterVideoPlayer player, boolean isShowing);
}
