package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd, as this code calls it: it never has an ad
 * loaded, so it never shows one.
 */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads nothing: no ad service here. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, as no ad is ever loaded. */
    public void show() {
    }
}
