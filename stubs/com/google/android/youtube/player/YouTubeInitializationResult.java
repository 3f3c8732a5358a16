package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API (not served by any registry here): the player is a
 * device service, so this view takes the video id and the play and pause calls and reports them to
 * the listener the app gives, on the main thread.
 */
public enum YouTubeInitializationResult {
    /**
     * The real enum has more results than these two.
     */
    SUCCESS, SERVICE_MISSING
}
