/*
 * Runs AdMob ads for one screen: a banner inside the AdView passed to the constructor, or one
 * interstitial that start(INTERSTITIAL) loads and showCachedAds later shows. The banner calls
 * (start(BANNER), pause, resume, clearCache) need the two-argument constructor, because the
 * one-argument form leaves adView null. initAds is static and sets up the SDK with an app id read
 * from resources.
 */
package com.obsato.khabar.config;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.obsato.khabar.R;

/**
 * AdMob banners and the interstitial shown when a video closes.
 */
public class AdmobConfig {

    public enum AdsType {
        BANNER, INTERSTITIAL
    }

    private final Context context;
    private AdView adView;
    private InterstitialAd interstitialAd;

    public AdmobConfig(Context context) {
        this.context = context;
    }

    public AdmobConfig(Context context, AdView adView) {
        this.context = context;
        this.adView = adView;
    }

    public static void initAds(Context context) {
        MobileAds.initialize(context, context.getString(R.string.native_ad_Advanced_unit_id));
    }

    /** Loads a banner into the given AdView, or an interstitial that showCachedAds shows later. */
    public void start(AdsType type) {
        if (type == AdsType.BANNER) {
            // A banner that fails to load is set to GONE, so it takes up no space in the layout.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(android.view.View.GONE);
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            // Each call builds a new InterstitialAd and replaces any ad still held, so
            // showCachedAds can only show the latest one.
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void showCachedAds() {
        // Shows nothing if start(INTERSTITIAL) was never called or if the ad has not finished
        // loading.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void pause() {
        adView.pause();
    }

    public void resume() {
        adView.resume();
    }

    /** Frees the banner under memory pressure. */
    public void clearCache() {
        adView.destroy();
    }
}
