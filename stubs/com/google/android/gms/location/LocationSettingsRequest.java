package com.google.android.gms.location;

/**
 * Stand-in for Google Play services location and common API (not served by any registry here): a
 * client that connects at once and location settings that are always satisfied; the location
 * itself comes from Android's LocationManager.
 */
public class LocationSettingsRequest {

    public static class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean alwaysShow) {
            return this;
        }

        /**
         * The request here holds none of what the builder was given, unlike Play services.
         */
        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
