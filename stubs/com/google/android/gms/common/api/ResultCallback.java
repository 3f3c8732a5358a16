package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services location and common API (not served by any registry here): a
 * client that connects at once and location settings that are always satisfied; the location
 * itself comes from Android's LocationManager.
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
