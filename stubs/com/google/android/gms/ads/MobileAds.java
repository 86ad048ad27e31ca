// Stand-in for AdMob (Google Mobile Ads): a network that fills every request.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
