package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (not served by any registry here): ads are a service, so nothing
 * is ever loaded.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
