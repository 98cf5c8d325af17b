/*
 * Follows one package through the downloaded-apps flow. The list shows user packages whether or
 * not the store lists them. The details screen enables its update button only for a listed
 * package. Uninstalling from details records an event and finishes that screen; once its result
 * reaches the list, the package drops out of the list.
 */
package appusage.softwareupdate.narsangsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import storage.EventStorage;

public class DownloadedAppsTest extends AppTest {
    private static DownLoadAppDetails details(Intent intent) {
        // setup drives the activity through create, start, resume and visible, so its views are
        // filled when this returns.
        return Robolectric.buildActivity(DownLoadAppDetails.class, intent).setup().get();
    }

    @Test
    public void detailsFollowTheStoreAndAnUninstalledAppLeavesTheList() throws Exception {
        // The store stand-in lists com.example.listed, but not com.example.unlisted.
        install("com.example.listed", "1.0", false, true);
        // Installed without a launcher activity; it still appears in the list below.
        install("com.example.unlisted", "3.1", false, false);
        // The _data extra becomes the toolbar text checked next.
        Intent start = new Intent(app(), UpdateForDownLoadedApp.class).putExtra("_data", "Update Found");
        UpdateForDownLoadedApp list = Robolectric.buildActivity(UpdateForDownLoadedApp.class, start).setup().get();
        assertEquals("Update Found", text(list, R.id.toolbar_text));
        ListView listView = list.findViewById(R.id.applist);
        List<String> names = rows(listView, R.id.list_app_name);
        assertTrue(names.contains("Label of com.example.listed"));
        assertTrue(names.contains("Label of com.example.unlisted"));

        int position = names.indexOf("Label of com.example.listed");
        // With a null view, position also serves as the row id.
        listView.performItemClick(null, position, position);
        // The details screen is opened for a result, which is what lets the list react at the end
        // of the test.
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(DownLoadAppDetails.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("com.example.listed", opened.intent.getStringExtra("PackageName"));

        DownLoadAppDetails listed = details(opened.intent);
        assertEquals("Label of com.example.listed", text(listed, R.id.app_Name));
        assertEquals("1.0", text(listed, R.id.appCurrentVersion));
        String apk = app().getPackageManager().getApplicationInfo("com.example.listed", 0).sourceDir;
        // The expected date is the APK file's last-modified time in dd/MM/yyyy format, not the
        // firstInstallTime that the installed-apps details screen shows.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(new File(apk).lastModified())),
                text(listed, R.id.installationDate));
        assertTrue(listed.findViewById(R.id.updateLunchButton).isClickable());

        View unlistedUpdate = details(new Intent(app(), DownLoadAppDetails.class)
                .putExtra("PackageName", "com.example.unlisted")).findViewById(R.id.updateLunchButton);
        assertFalse(unlistedUpdate.isClickable());
        // getCreatedFromResId names the drawable resource that the background bitmap came from.
        assertEquals(R.drawable.round_button_change,
                shadowOf(((BitmapDrawable) unlistedUpdate.getBackground()).getBitmap()).getCreatedFromResId());

        click(listed, R.id.buttonUninstall);
        ShadowActivity.IntentForResult delete = shadowOf(listed).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, delete.intent.getAction());
        assertEquals("package:com.example.listed", delete.intent.getDataString());
        // 75 is the request code the details screen uses for the uninstall.
        assertEquals(75, delete.requestCode);

        // The package is removed before the result arrives, as it would be after a real uninstall,
        // so the screen sees it gone.
        shadowOf(app().getPackageManager()).deletePackage("com.example.listed");
        shadowOf(listed).receiveResult(delete.intent, Activity.RESULT_OK, null);
        assertTrue(listed.isFinishing());
        // events.txt is read straight from the files dir, the same file that EventStorage appends
        // to.
        String saved = new String(Files.readAllBytes(new File(app().getFilesDir(), EventStorage.FILE_NAME).toPath()));
        assertTrue(saved, saved.contains("uninstall com.example.listed\n"));
        // The list receives the details screen's own result code and intent, as the system would
        // deliver them. Reloading the list then leaves out the removed package.
        shadowOf(list).receiveResult(opened.intent, shadowOf(listed).getResultCode(), shadowOf(listed).getResultIntent());
        names = rows(listView, R.id.list_app_name);
        assertFalse(names.contains("Label of com.example.listed"));
        assertTrue(names.contains("Label of com.example.unlisted"));
    }
}
