/*
 * Takes a video either from a News item (parcelable "data" extra) or from a ProviderFeed channel
 * (JSON "channels_data" extra). It plays the link in one of three players chosen by link type: a
 * YouTube view, a Dailymotion web view, or a generic player for direct URLs. Older devices hand
 * YouTube links to WebActivity, and this screen closes when that one returns. Lifecycle callbacks
 * pause the players and restart them if one was playing, and a network receiver shows connection
 * alerts while the screen is started.
 */
package com.obsato.khabar.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.obsato.khabar.R;
import com.obsato.khabar.config.AdmobConfig;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.SettingsScreen;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.ui.custom.alerter.Alerter;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.halilibo.bettervideoplayer.BetterVideoCallback;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Plays the video of a news item or a live channel.
 */
public class VideoPlayerActivity extends YouTubeBaseActivity implements View.OnClickListener, BetterVideoCallback, YouTubePlayer.OnInitializedListener {

    /**
     * The three player views share one layout. playVideo makes one visible and hides the other
     * two, except on the WebActivity path.
     */
    @BindView(R.id.videoPlayer)
    BetterVideoPlayer videoPlayer;

    @BindView(R.id.youtubePlayer)
    YouTubePlayerView youTubePlayerView;

    @BindView(R.id.dm_player_web_view)
    PlayerWebView dmPlayerWebView;

    Context context;

    private AdmobConfig admobConfig;
    /**
     * When both extras arrive, setupViews prefers news over providerFeed.
     */
    private ProviderFeed providerFeed;
    private News news;
    /**
     * Empty when the chosen source has no link, and null when neither extra was supplied;
     * playVideo does nothing in both cases.
     */
    private String videoLink;
    private String videoTitle;
    /**
     * Non-null only after YouTube initialization succeeds, which is why the lifecycle code checks
     * it for null.
     */
    private YouTubePlayer youTubePlayer;
    private boolean isConnectedToInternet;
    /**
     * Records whether a player was playing at the last onPause; onResume uses it to decide whether
     * to restart playback.
     */
    private boolean wasPlaying;
    /**
     * Passed to youTubePlayerView.initialize in playVideo; API_KEY_DM below goes to the
     * Dailymotion player as its "key" option.
     */
    private final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    private final String API_KEY_DM = "YOUR_DAILYMOTION_API_KEY";
    private final String DB_SECRET = "YOUR_DB_SECRET";

    boolean isInternetAlertShown = false;
    /**
     * Handles the network broadcast registered in onStart, and a missing "connected" extra counts
     * as connected. When offline, it shows an alert that stays until swiped away or tapped, and a
     * tap opens the network settings. When back online, it shows a 6-second confirmation.
     */
    private BroadcastReceiver internetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isConnectedToInternet = intent.getBooleanExtra("connected", true);
            if (!isConnectedToInternet) {
                Alerter.create(VideoPlayerActivity.this)
                        .setText(R.string.internet_error)
                        .setIcon(ContextCompat.getDrawable(context, R.mipmap.ic_internet_error))
                        .setTextTypeface(ConfigFonts.getFontFromAssets(context))
                        .setTextColor(R.color.white)
                        .enableInfiniteDuration(true)
                        .enableSwipeToDismiss()
                        .setContentGravity(Gravity.START)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isInternetAlertShown = false;
                                SettingsScreen.open(VideoPlayerActivity.this.context).showNetworkSettingScreen();
                            }
                        })
                        .setBackgroundColorRes(!ConfigPreference.open(context).isDark() ? R.color.colorPrimaryDark : R.color.colorPrimary)
                        .show();
                isInternetAlertShown = true;
            } else {
                Alerter.create(VideoPlayerActivity.this)
                        .setText(R.string.success_internet)
                        .setIcon(ContextCompat.getDrawable(context, R.mipmap.ic_internet_on))
                        .setTextTypeface(ConfigFonts.getFontFromAssets(context))
                        .setTextColor(R.color.white)
                        .setDuration(6000)
                        .setContentGravity(Gravity.START)
                        .setBackgroundColorRes(R.color.connected)
                        .show();
                isInternetAlertShown = false;
            }

        }
    };

    /**
     * Language and theme are set before super.onCreate and setContentView, because a theme must be
     * set before views are inflated to style them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setLanguage();
        setStyle();
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_video_viewer);

        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("data")) {
                // The instanceof check leaves news null for a parcelable of any other type.
                Parcelable parcelable = getIntent().getParcelableExtra("data");
                if (parcelable instanceof News)
                    news = (News) parcelable;
            }
            if (extras.containsKey("channels_data")) {
                String channelsExtras = getIntent().getExtras().getString("channels_data");
                providerFeed = new Gson().fromJson(channelsExtras, ProviderFeed.class);
            }
        }
        setupViews();
        setupAds();
    }


    /**
     * Starts loading an interstitial now, so handleResult can show it from the cache when the user
     * leaves.
     */
    private void setupAds() {
        admobConfig = new AdmobConfig(context);
        admobConfig.start(AdmobConfig.AdsType.INTERSTITIAL);
    }

    /**
     * Sets the chosen theme and the forced locale again after the configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setStyle();
        setLanguage();
    }

    /**
     * Example: a news item whose video is null gives videoLink "", so playVideo shows no player.
     */
    private void setupViews() {
        if (news != null) {
            videoTitle = news.title;
            videoLink = (news.video != null && !news.video.isEmpty()) ? news.video : "";
        } else if (providerFeed != null) {
            videoTitle = providerFeed.feedtitle;
            videoLink = (providerFeed.feedlivechannel != null && !providerFeed.feedlivechannel.isEmpty()) ? providerFeed.feedlivechannel : "";
        }

        playVideo();
    }

    /**
     * Back is handled entirely by handleResult; super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        handleResult();
    }

    /**
     * Returns RESULT_OK with the news item, which is null when the screen was opened for a
     * channel. finish() only schedules the close, so the cached ad can still be shown after it.
     */
    private void handleResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("data", news);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        //Show ads
        if (admobConfig != null)
            admobConfig.showCachedAds();
    }

    /**
     * Checks for YouTube first, then Dailymotion, and treats anything else as a direct media URL.
     * For example, a Dailymotion link has its id extracted and is loaded with the key option. A
     * plain file URL goes to the generic player with autoplay and the title.
     */
    private void playVideo() {
        if (videoLink != null && !videoLink.isEmpty()) {
            if (!Config.isYouTubeLink(videoLink)) {

                if (Config.isDailyMotionLink(videoLink)) {
                    videoPlayer.setVisibility(View.GONE);
                    youTubePlayerView.setVisibility(View.GONE);
                    dmPlayerWebView.setVisibility(View.VISIBLE);

                    Map<String, String> options = new HashMap<>();
                    options.put("key", API_KEY_DM);
                    dmPlayerWebView.load(Config.getDailyMotionVideoId(videoLink), options);
                } else {
                    videoPlayer.setVisibility(View.VISIBLE);
                    youTubePlayerView.setVisibility(View.GONE);
                    dmPlayerWebView.setVisibility(View.GONE);

                    videoPlayer.setCallback(this);
                    videoPlayer.setSource(Uri.parse(videoLink));
                    videoPlayer.setAutoPlay(true);
                    videoPlayer.setTitle(videoTitle);
                }
            } else {
                // KITKAT is API 19, so the native YouTube view is used from API 20 up, and
                // playback continues in onInitializationSuccess. Below that, WebActivity opens
                // with request code 10, and onActivityResult finishes this screen when it returns.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    youTubePlayerView.setVisibility(View.VISIBLE);
                    videoPlayer.setVisibility(View.GONE);
                    dmPlayerWebView.setVisibility(View.GONE);
                    youTubePlayerView.initialize(API_KEY, this);
                } else {
                    // older devices play YouTube links in a web view
                    startActivityForResult(new Intent(context, WebActivity.class).putExtra("link", videoLink), 10);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Computed before the pauses below, because isPlaying reads false once a player is paused. The
     * Dailymotion view is not part of the flag; it is paused and resumed unconditionally.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Remembered so that onResume plays again what was playing when the screen was left.
        wasPlaying = (videoPlayer != null && videoPlayer.isPlaying()) || (youTubePlayer != null && youTubePlayer.isPlaying());
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        if (dmPlayerWebView != null) {
            dmPlayerWebView.onPause();
        }
        if (youTubePlayer != null && youTubePlayer.isPlaying()) {
            youTubePlayer.pause();
        }
    }

    /**
     * The receiver is registered here and unregistered in onStop, so connection alerts appear only
     * while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(internetReceiver, new IntentFilter("com.fekracomputer.khabar.network.receiver"));
    }

    /**
     * Unregistering here balances the registration in onStart; Android throws if a receiver is
     * unregistered without being registered.
     */
    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(internetReceiver);
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        if (dmPlayerWebView != null) {
            dmPlayerWebView.onPause();
        }
        if (youTubePlayer != null && youTubePlayer.isPlaying()) {
            youTubePlayer.pause();
        }
    }

    /**
     * wasPlaying starts out false, so on the first resume playback starts through autoplay or the
     * YouTube onLoaded listener instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null && wasPlaying) {
            videoPlayer.start();
        }
        if (dmPlayerWebView != null) {
            dmPlayerWebView.onResume();
        }
        if (youTubePlayer != null && wasPlaying) {
            youTubePlayer.play();
        }
    }

    /**
     * wasRestored means the player kept its own state, so the video is cued only on a fresh start.
     * cueVideo loads the video without playing it, and the onLoaded listener then calls play,
     * which gives autoplay.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, boolean wasRestored) {
        this.youTubePlayer = youTubePlayer;
        if (this.youTubePlayer == null) return;
        if (!wasRestored) {
            youTubePlayer.cueVideo(Config.getYoutubeVideoId(videoLink));
            youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onLoaded(String s) {
                    youTubePlayer.play();
                }

                @Override
                public void onAdStarted() {

                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoEnded() {

                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {

                }
            });

        }
    }

    /**
     * Only shows a short message; playback is not retried.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        Snackbar.make(youTubePlayerView, R.string.failed_load_video, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * None of the generic player's callbacks change any state; playback relies on the autoplay set
     * in playVideo.
     */
    @Override
    public void onStarted(BetterVideoPlayer player) {

    }

    @Override
    public void onPaused(BetterVideoPlayer player) {

    }

    @Override
    public void onPreparing(BetterVideoPlayer player) {

    }

    @Override
    public void onPrepared(BetterVideoPlayer player) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onError(BetterVideoPlayer player, Exception e) {

    }

    @Override
    public void onCompletion(BetterVideoPlayer player) {

    }

    @Override
    public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {

    }

    /**
     * Always sets Arabic, whatever the stored preferences say. It replaces the default locale and
     * updates the application's resource configuration.
     */
    public void setLanguage() {
        String languageToLoad = "ar";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        this.getApplicationContext().getResources().updateConfiguration(config,
                null);
    }

    /**
     * Picks the dark or light theme from preferences; it must run before views are inflated to
     * take effect.
     */
    public void setStyle() {
        setTheme((ConfigPreference.open(this).isDark() ? R.style.AppThemeDark : R.style.AppTheme));
    }

    /**
     * Request code 10 comes from the WebActivity fallback, and this screen closes along with it;
     * other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            finish();

        }
    }
}
