package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads (not served by any registry here): ads are a service, so nothing
 * is ever loaded.
 */
public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        NoAdLoaded.report(adListener);
    }

    /**
     * Always false here; the real one is true after a successful load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
