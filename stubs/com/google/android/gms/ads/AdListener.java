/*
 * Stand-in for Google's mobile ads AdListener: a plain stand-in for the ad service, with only the
 * members this app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
