/*
 * Checks that VideoPlayerActivity picks a player from the link it is given. A News object with a
 * YouTube link arrives under "data", and a ProviderFeed serialized by Gson arrives under
 * "channels_data". The first test covers a YouTube watch link, a Dailymotion video link and a
 * direct media file, and checks that back returns the story. The second test calls the YouTube
 * failure callback and expects a snackbar with the failed_load_video message.
 */
package com.obsato.khabar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.obsato.khabar.AppTest;
import com.obsato.khabar.R;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.ProviderFeed;

import org.junit.Test;

public class VideoPlayerActivityTest extends AppTest {

    @Test
    public void eachKindOfLinkPlaysInItsOwnPlayerAndBackReturnsTheStory() {
        News news = new News(0);
        news.title = "Cup final";
        news.video = "https://www.youtube.com/watch?v=ysz5S6PUM-U";
        VideoPlayerActivity youtube = launch(VideoPlayerActivity.class, new Intent().putExtra("data", news));
        YouTubePlayerView youtubePlayer = (YouTubePlayerView) youtube.findViewById(R.id.youtubePlayer);
        assertEquals(View.VISIBLE, youtubePlayer.getVisibility());
        waitFor(youtubePlayer::isPlaying);
        // The player's video id is taken from the link's v parameter.
        assertEquals("ysz5S6PUM-U", youtubePlayer.getVideoId());
        youtube.onBackPressed();
        // Going back finishes with RESULT_OK and returns the same story under "data".
        assertEquals(Activity.RESULT_OK, shadowOf(youtube).getResultCode());
        assertEquals("Cup final", ((News) shadowOf(youtube).getResultIntent().getParcelableExtra("data")).title);

        ProviderFeed channel = new ProviderFeed();
        channel.feedlivechannel = "https://www.dailymotion.com/video/x7tgad0";
        VideoPlayerActivity dailymotion = launch(VideoPlayerActivity.class, new Intent().putExtra("channels_data", new Gson().toJson(channel)));
        // For a Dailymotion link, the id is taken from the last path segment.
        assertEquals("x7tgad0", ((PlayerWebView) dailymotion.findViewById(R.id.dm_player_web_view)).getVideoId());

        // A link that is neither YouTube nor Dailymotion goes to BetterVideoPlayer, with the whole
        // URL as its source.
        channel.feedlivechannel = "http://media.news-app.example/live/business.mp4";
        VideoPlayerActivity direct = launch(VideoPlayerActivity.class, new Intent().putExtra("channels_data", new Gson().toJson(channel)));
        BetterVideoPlayer player = (BetterVideoPlayer) direct.findViewById(R.id.videoPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(Uri.parse(channel.feedlivechannel), player.getSource());
    }

    @Test
    public void aPlayerThatFailsToLoadSaysSo() {
        News news = new News(0);
        // The short youtu.be form is also accepted as a YouTube link.
        news.video = "https://youtu.be/ysz5S6PUM-U";
        VideoPlayerActivity youtube = launch(VideoPlayerActivity.class, new Intent().putExtra("data", news));
        // The failure callback is called directly with SERVICE_MISSING, standing in for a player
        // that cannot start.
        youtube.onInitializationFailure((YouTubePlayerView) youtube.findViewById(R.id.youtubePlayer), YouTubeInitializationResult.SERVICE_MISSING);
        waitFor(() -> youtube.findViewById(android.support.design.R.id.snackbar_text) != null);
        TextView message = (TextView) youtube.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(youtube.getString(R.string.failed_load_video), message.getText().toString());
    }
}
