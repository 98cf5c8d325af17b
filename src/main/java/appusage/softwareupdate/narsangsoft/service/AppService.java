/*
 * A started, never-bound service that checks whether the app holds the usage-stats app op. If it
 * does not, the service sends the user to the system screen where that op can be granted. Every
 * start ends with the service stopping itself, whether or not it opened the screen.
 */
package appusage.softwareupdate.narsangsoft.service;

import android.app.AppOpsManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;

/**
 * On the service_action "service_action_check", opens the system's usage-access settings when the
 * app may not read usage stats, then stops.
 */
public class AppService extends Service {

    private boolean hasUsageAccess() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as access, so MODE_DEFAULT and MODE_IGNORED both lead to the
        // settings screen.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Calling equals on the constant means a missing extra gives false instead of throwing.
        if (intent != null && "service_action_check".equals(intent.getStringExtra("service_action"))
                && !hasUsageAccess()) {
            Intent settings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // A service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(settings);
        }
        // stopSelf(startId) stops only if no later start has arrived, and START_NOT_STICKY keeps a
        // killed service from being restarted.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
