/*
 * The launcher entries are fetched in the constructor, on the caller's thread. doInBackground
 * turns each non-system entry into an AppRecord with label, icon, APK size and version data, and
 * onPostExecute passes the list to the callback.
 */
package appusage.softwareupdate.narsangsoft;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user-installed apps that have a launcher entry, off the main thread, and hands them to
 * the callback.
 */
public class AppListLoader extends AsyncTask<Void, Void, List<AppRecord>> {
    private final PackageManager packageManager;
    private final List<ResolveInfo> launcherApps;
    private final AppListCallback callback;

    public AppListLoader(Context context, AppListCallback callback) {
        this.packageManager = context.getPackageManager();
        // Runs on the thread that creates the loader, not in the background.
        this.launcherApps = AppUtils.getLauncherApps(context);
        this.callback = callback;
    }

    @Override
    public List<AppRecord> doInBackground(Void... params) {
        List<AppRecord> apps = new ArrayList<>();
        for (ResolveInfo ri : launcherApps) {
            ApplicationInfo info = ri.activityInfo.applicationInfo;
            if (AppUtils.isSystemApp(info)) {
                continue;
            }
            AppRecord app = new AppRecord();
            app.packageName = info.packageName;
            app.name = info.loadLabel(packageManager).toString();
            app.icon = info.loadIcon(packageManager);
            app.dataDir = info.dataDir;
            app.isSystem = false;
            // Size is the length of the APK file at sourceDir, or 0 when there is no path.
            app.size = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
            try {
                PackageInfo pkg = packageManager.getPackageInfo(info.packageName, 0);
                app.versionName = pkg.versionName;
                app.versionCode = pkg.versionCode;
                app.installTime = pkg.firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            apps.add(app);
        }
        return apps;
    }

    @Override
    public void onPostExecute(List<AppRecord> apps) {
        callback.onAppsLoaded(apps);
    }
}
