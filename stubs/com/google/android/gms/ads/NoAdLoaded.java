package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads (not served by any registry here): ads are a service, so nothing
 * is ever loaded.
 */
final class NoAdLoaded {

    /** The time an ad request takes to come back empty. */
    private static final long ANSWER_DELAY_MS = 1000;

    private NoAdLoaded() {
    }

    /** Tells the listener, once and later on the main thread, that no ad was loaded. */
    static void report(final AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL), ANSWER_DELAY_MS);
        }
    }
}
