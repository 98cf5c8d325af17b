/*
 * Counts started activities through lifecycle callbacks registered in the constructor. Only start
 * and stop change the count; the other callbacks are empty.
 */
package appusage.softwareupdate.narsangsoft.MyAds;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ironsource.mediationsdk.IronSource;

/**
 * Shows the SDK's ad, if one is ready, each time the app comes to the front: when the first of its
 * activities starts after none was started.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private int startedActivities;

    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The check uses the value from before the increment, so only the step from 0 to 1 counts.
        // When one activity opens another, the new one starts before the old one stops, so the
        // count stays above 0 and no ad shows.
        if (startedActivities++ == 0 && IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
