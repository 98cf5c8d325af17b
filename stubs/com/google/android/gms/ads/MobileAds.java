/*
 * Calls the listener synchronously before returning, unlike the real SDK, which initializes
 * asynchronously.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the ad SDK's MobileAds. Ad services are not rebuilt here: initialize only calls its
 * listener back.
 */
public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }
}
