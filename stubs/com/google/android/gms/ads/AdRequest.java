package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (not served by any registry here): ads are a service, so nothing
 * is ever loaded.
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
