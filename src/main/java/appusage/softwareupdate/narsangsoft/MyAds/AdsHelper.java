/*
 * Static helpers that place the ad SDK's banner. The two counters are public static state shared
 * by any caller.
 */
package appusage.softwareupdate.narsangsoft.MyAds;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ironsource.mediationsdk.IronSource;

/**
 * Puts the ad SDK's banner into a screen's container and keeps the click counters that decide when
 * an interstitial may show.
 */
public class AdsHelper {
    public static int clickCount;
    public static int interstitialCounter;

    public static void loadBannerAd(Activity activity, LinearLayout container) {
        // Clears the container first, so repeated calls leave a single banner.
        container.removeAllViews();
        container.addView(IronSource.createBanner(activity));
    }

    /**
     * Only the "Banner" type exists.
     */
    public static void loadAd(Activity activity, LinearLayout container, String type) {
        // Any other type, or null, does nothing.
        if ("Banner".equals(type)) {
            loadBannerAd(activity, container);
        }
    }
}
