/*
 * Wires VideoPlayerActivity's generic player, YouTube view and Dailymotion web view to views found
 * by id, and clears them on unbind. Each lookup is required, so a missing or wrongly typed view
 * fails with the quoted field name in the error.
 */
package com.obsato.khabar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.obsato.khabar.R;
import com.google.android.youtube.player.YouTubePlayerView;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // Without an explicit root view, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", BetterVideoPlayer.class);
    target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtubePlayer, "field 'youTubePlayerView'", YouTubePlayerView.class);
    target.dmPlayerWebView = Utils.findRequiredViewAsType(source, R.id.dm_player_web_view, "field 'dmPlayerWebView'", PlayerWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // Unbinding twice throws. The target is released before its fields are set to null.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.videoPlayer = null;
    target.youTubePlayerView = null;
    target.dmPlayerWebView = null;
  }
}
