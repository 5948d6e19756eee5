/*
 * Stand-in for Google's mobile ads AdRequest: a plain stand-in for the ad service, with only the
 * members this app calls. It carries nothing and reaches no network.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The device id is ignored, unlike the real builder, which records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
