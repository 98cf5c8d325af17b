/*
 * recordUninstall saves one string, made of "uninstall", a space and the package name, through
 * EventStorage's shared instance.
 */
package appusage.softwareupdate.narsangsoft;

import android.app.Activity;

import storage.EventStorage;

/**
 * Records each finished uninstall in EventStorage, as "uninstall" and the package name.
 */
public class UninstallHelper {
    private final Activity activity;

    public UninstallHelper(Activity activity) {
        this.activity = activity;
    }

    public void recordUninstall(String packageName) {
        EventStorage.getInstance().save("uninstall " + packageName);
    }
}
