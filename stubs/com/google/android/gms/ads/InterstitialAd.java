/*
 * Stand-in for Google's mobile ads InterstitialAd: a plain stand-in for the ad service, with only
 * the members this app calls. loadAd makes it loaded at once, without any network; show() logs
 * that the interstitial showed, uses it up and tells the listener that it closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Marks the ad loaded at once with no request, unlike the real ad, which loads over the
     * network and tells its listener later.
     */
    public void loadAd(AdRequest adRequest) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    // loadAd loads at once, so an ad is never still loading
    public boolean isLoading() {
        return false;
    }

    public void show() {
        Log.i("InterstitialAd", "interstitial shown: " + mAdUnitId);
        mLoaded = false;
        if (mAdListener != null) {
            mAdListener.onAdClosed();
        }
    }
}
