/*
 * Lets AppListLoader deliver its result without knowing who asked.
 */
package appusage.softwareupdate.narsangsoft;

import java.util.List;

/**
 * Receives the apps that AppListLoader found, on the main thread.
 */
public interface AppListCallback {
    void onAppsLoaded(List<AppRecord> apps);
}
