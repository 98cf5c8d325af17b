/*
 * Base class for the screen tests. Before each test it makes AsyncTask work run synchronously,
 * creates a fresh store from a properties file and saves that store's details URL in the default
 * preferences; after the test it stops the store. Static helpers install packages into
 * Robolectric's package manager, read row and view text, and click views. A test therefore
 * arranges its packages first, then starts an activity and inspects it.
 */
package appusage.softwareupdate.narsangsoft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import store.StoreStandIn;

/**
 * Shared set-up: AsyncTasks run at once on the main thread, and apps are put into Robolectric's
 * package manager.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Fixed install and update time for every package that install adds, so tests can format the
     * same value as the expected date.
     */
    static final long INSTALLED_AT = 1_700_000_000_000L;

    StoreStandIn store;

    /** Also points the store setting at the store stand-in, so no test reaches the real store. */
    @Before
    public void runTasksAtOnceAndUseTheStoreStandIn() throws Exception {
        // With Runnable::run the executor runs each task on the calling thread, so an activity's
        // background loading has finished by the time setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        store = new StoreStandIn("stubs/store/versions.properties");
        // commit, unlike apply, writes the preference before the test body starts an activity that
        // may read it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(SharedPrefsHelper.STORE_URL, store.detailsUrl()).commit();
    }

    @After
    public void stopStore() {
        store.stop();
    }

    static AppData app() {
        // The cast holds only while the manifest's application class is AppData; any other class
        // throws ClassCastException.
        return (AppData) RuntimeEnvironment.getApplication();
    }

    /**
     * Installs pkg with the label "Label of pkg" and a 2000-byte APK file; with launcher, it gets a
     * launcher activity.
     */
    static void install(String pkg, String version, boolean system, boolean launcher) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.firstInstallTime = INSTALLED_AT;
        info.lastUpdateTime = INSTALLED_AT;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "Label of " + pkg;
        // FLAG_SYSTEM is the only difference between the system packages and the user packages
        // that tests install.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // A real file backs sourceDir, so code that reads the APK's size or modified time finds
        // one. deleteOnExit removes the file when the JVM exits.
        File apk = File.createTempFile(pkg, ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[2000]);
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app().getPackageManager()).installPackage(info);
        if (launcher) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
            // Without this MAIN and LAUNCHER filter, the package has no launcher activity for a
            // launch intent to resolve to.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /** The text of the view textId in each row that the list's adapter makes. */
    static List<String> rows(AbsListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build each row afresh, so this works even when
            // the list has laid out no rows. A missing textId, or one that is not a TextView,
            // throws.
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        // Takes the next queued started activity, or null when none is left, so a second call
        // moves on to the one after.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        // performClick runs the click listener at once; an unknown id gives null and then a
        // NullPointerException.
        View view = activity.findViewById(id);
        view.performClick();
    }
}
