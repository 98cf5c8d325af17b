/*
 * Static helpers over PackageManager and plain values: listing launcher apps, looking up a
 * package's icon, label and uid, testing the system flag, and formatting byte sizes and durations
 * as text. Lookups for a package that is not installed return a fallback (null, the package name
 * or -1) instead of throwing, and no method keeps state between calls.
 */
package appusage.softwareupdate.narsangsoft;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AppUtils {
    // one launcher entry per package
    public static List<ResolveInfo> getLauncherApps(Context context) {
        List<ResolveInfo> launcherApps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent i = new Intent("android.intent.action.MAIN", null);
        i.addCategory("android.intent.category.LAUNCHER");
        // The set remembers packages already taken, so only the first ResolveInfo returned for
        // each package is kept, and the list keeps the query's order.
        Set<String> packageNames = new HashSet<>();
        for (ResolveInfo ri : pm.queryIntentActivities(i, PackageManager.GET_META_DATA)) {
            String packageName = ri.activityInfo.packageName;
            if (!packageNames.contains(packageName)) {
                packageNames.add(packageName);
                launcherApps.add(ri);
            }
        }
        return launcherApps;
    }

    public static String formatSize(long sizeInBytes) {
        String res;
        DecimalFormat df = new DecimalFormat("##.#");
        // Integer division drops the remainder, so anything under 1024 bytes shows as "0 KB"; e.g.
        // 1,536,000 bytes becomes 1500 KB, which is at least 1024, so it goes to the MB branch as
        // 1500 / 1024 ≈ 1.465 and prints "1.5 MB".
        long sizeInKB = sizeInBytes / 1024;
        if (sizeInKB < 1024.0f) {
            res = df.format(sizeInKB) + " KB";
        } else {
            float result = ((float) sizeInKB) / 1024.0f;
            res = df.format(result) + " MB";
        }
        return res;
    }

    public static boolean isSystemApp(ApplicationInfo pApp) {
        return (pApp.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static Drawable getPackageIcon(Context context, String packageName) {
        try {
            // Returns null for a package that is not installed, so callers must check the result
            // before drawing it.
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Falls back to the package name when the package is not installed.
     */
    public static String getAppName(PackageManager pm, String packageName) {
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * 3723000 ms gives "01:02:03" (hours, minutes, seconds).
     */
    public static String formatDuration(long millis) {
        // Hours are not wrapped at 24, so 90,000,000 ms gives "25:00:00".
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Returns -1 when the package is not installed.
     */
    public static int getAppUid(PackageManager pm, String packageName) {
        try {
            return pm.getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * {start, now} in epoch milliseconds.
     */
    public static long[] getTimeRange(long start) {
        return new long[]{start, System.currentTimeMillis()};
    }
}
