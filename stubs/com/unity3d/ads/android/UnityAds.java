// Stand-in for Unity Ads 1.x: init fetches and tells the listener; once started it can show,
// and show() plays one video through the listener's callbacks.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
    private static Activity activity;
    private static IUnityAdsListener listener;
    private static boolean fetched;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.activity = activity;
        UnityAds.listener = listener;
        fetched = true;
        listener.onFetchCompleted();
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static void changeActivity(Activity activity) {
        UnityAds.activity = activity;
    }

    public static boolean canShow() {
        return fetched;
    }

    public static boolean canShowAds() {
        return activity != null;
    }

    /**
     * Plays no video: it fires all four callbacks at once, never skipped, while Unity Ads calls
     * them as the ad plays.
     */
    public static boolean show() {
        if (!canShow()) {
            return false;
        }
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted("", false);
        listener.onHide();
        return true;
    }
}
