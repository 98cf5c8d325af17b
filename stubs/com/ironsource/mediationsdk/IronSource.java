/*
 * Needs no init; showInterstitial displays nothing, unlike the real SDK.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's IronSource, with only the calls this app makes. Ad services are not
 * rebuilt here: no interstitial is ever ready and a banner stays empty.
 */
public class IronSource {
    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
    }

    /**
     * An empty banner view for the caller to place.
     */
    public static View createBanner(Activity activity) {
        return new FrameLayout(activity);
    }
}
