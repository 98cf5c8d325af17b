/*
 * Thin static wrappers over the default SharedPreferences. Booleans read as false when unset, and
 * writes go through apply, which stores them asynchronously.
 */
package appusage.softwareupdate.narsangsoft;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences.
 */
public class SharedPrefsHelper {
    /**
     * The store's details address, to which a package name is appended. Both store readers,
     * ApkInfo and DownLoadAppDetails, read it here.
     */
    public static final String STORE_URL = "store_url";
    /**
     * Returned by getStoreUrl when nothing is stored under STORE_URL. It ends with the query key,
     * so a package name can be appended directly.
     */
    public static final String DEFAULT_STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getStoreUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(STORE_URL, DEFAULT_STORE_URL);
    }
}
