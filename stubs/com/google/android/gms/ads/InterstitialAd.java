// Stand-in for AdMob (see MobileAds): filled on every request; once shown it is closed again.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes at once through onAdClosed; AdMob shows a full-screen ad until the user dismisses it.
     */
    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
