/*
 * Checks the installed-apps list. User packages appear whether or not they have a launcher
 * activity, and system packages do not appear. Tapping a row opens ApkInfo for that package, which
 * shows its label, version and install time. The open button then launches the package.
 */
package appusage.softwareupdate.narsangsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import appusage.softwareupdate.narsangsoft.UI.ApkListActivity;

public class InstalledAppsTest extends AppTest {
    @Test
    public void listsUserAppsAndOpensOneAndLaunchesIt() throws Exception {
        install("com.example.one", "1.0", false, true);
        // This package has no launcher activity, yet it is still listed.
        install("com.example.two", "2.5", false, false);
        install("com.example.system", "9", true, true);

        ApkListActivity list = Robolectric.setupActivity(ApkListActivity.class);
        ListView listView = list.findViewById(R.id.applist);
        List<String> names = rows(listView, R.id.list_app_name);
        assertTrue(names.contains("Label of com.example.one"));
        assertTrue(names.contains("Label of com.example.two"));
        assertFalse(names.contains("Label of com.example.system"));

        int position = names.indexOf("Label of com.example.one");
        listView.performItemClick(null, position, position);
        Intent open = nextStarted(list);
        assertEquals(ApkInfo.class.getName(), open.getComponent().getClassName());

        ApkInfo info = Robolectric.buildActivity(ApkInfo.class, open).setup().get();
        assertEquals("Label of com.example.one", text(info, R.id.app_Name));
        assertEquals("1.0", text(info, R.id.appCurrentVersion));
        // The install time comes from firstInstallTime, formatted as yyyy-MM-dd HH:mm in the
        // default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(INSTALLED_AT)), text(info, R.id.installationDate));

        click(info, R.id.buttonOpen);
        Intent launched = nextStarted(info);
        assertEquals("com.example.one", launched.getComponent().getPackageName());
        // The launch intent targets the MAIN and LAUNCHER activity that install added for this
        // package.
        assertTrue(launched.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
