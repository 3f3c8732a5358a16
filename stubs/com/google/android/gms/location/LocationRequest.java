package com.google.android.gms.location;

/**
 * Stand-in for Google Play services location and common API (not served by any registry here): a
 * client that connects at once and location settings that are always satisfied; the location
 * itself comes from Android's LocationManager.
 */
public class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * The setters here drop their values; Play services keeps them in the request.
     */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
