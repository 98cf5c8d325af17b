/*
 * Drives the home screen. On start it asks for READ_PHONE_STATE, and each tile opens its own
 * screen. The usage tile first starts AppService with the check action and opens the usage list
 * only on a second tap. Starting the screen also leaves package events in events.txt.
 */
package appusage.softwareupdate.narsangsoft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import appusage.softwareupdate.narsangsoft.UI.ApkListActivity;
import appusage.softwareupdate.narsangsoft.UI.MainActivity;
import appusage.softwareupdate.narsangsoft.UI.MainActivity_Sim_Device;
import appusage.softwareupdate.narsangsoft.UI.NotifySettingsActivity;
import appusage.softwareupdate.narsangsoft.UI.UsageMainActivity;
import appusage.softwareupdate.narsangsoft.service.AppService;
import storage.EventStorage;

public class HomeScreenTest extends AppTest {
    @Test
    public void tilesOpenTheirScreensAndTheAppStartSavesItsEvents() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);

        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Clears the activities started during setup, so each nextStarted below sees only what a
        // tap started.
        shadowOf(home).clearNextStartedActivities();

        click(home, R.id.linPending);
        Intent pending = nextStarted(home);
        assertEquals(UpdateForDownLoadedApp.class.getName(), pending.getComponent().getClassName());
        // The pending tile passes "Update Found", which the downloaded-apps list shows as its
        // title.
        assertEquals("Update Found", pending.getStringExtra("_data"));

        // tiles[i] must open screens[i], so the two arrays have to keep the same length and order.
        int[] tiles = {R.id.linInstalled, R.id.linSystem, R.id.linBulkUni, R.id.linPhoneSim, R.id.linNotification};
        Class<?>[] screens = {ApkListActivity.class, SystemApp.class, BulkUninstaller.class,
                MainActivity_Sim_Device.class, NotifySettingsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }

        // The first usage tap only starts the usage-access check; the second opens the screen.
        click(home, R.id.linUsage);
        // Services started by the activity are queued on the application's shadow, not on the
        // activity's shadow.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(AppService.class.getName(), service.getComponent().getClassName());
        assertEquals("service_action_check", service.getStringExtra("service_action"));
        // Null shows that the first tap opened no activity.
        assertEquals(null, nextStarted(home));
        click(home, R.id.linUsage);
        assertEquals(UsageMainActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        String saved = new String(Files.readAllBytes(new File(app().getFilesDir(), EventStorage.FILE_NAME).toPath()));
        // Each saved line starts with a package name and a space, and the settings package's line
        // comes first.
        assertTrue(saved, saved.startsWith("com.android.settings "));
        assertTrue(saved, saved.contains("\nappusage.softwareupdate.narsangsoft "));
    }
}
