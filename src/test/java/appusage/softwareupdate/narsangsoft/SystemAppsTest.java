/*
 * Checks that the system-apps list shows exactly the two system packages, in that order. It then
 * checks that tapping the second row opens SysApkInfo with that package's label, version and
 * install time.
 */
package appusage.softwareupdate.narsangsoft;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class SystemAppsTest extends AppTest {
    @Test
    public void listsOnlySystemAppsAndShowsOne() throws Exception {
        install("com.example.sys1", "11", true, false);
        install("com.example.sys2", "12", true, false);
        install("com.example.user", "1.0", false, true);

        SystemApp list = Robolectric.setupActivity(SystemApp.class);
        ListView listView = list.findViewById(R.id.applist);
        assertEquals(Arrays.asList("Label of com.example.sys1", "Label of com.example.sys2"),
                rows(listView, R.id.list_app_name));

        // Position 1 is com.example.sys2, the second of the rows asserted above.
        listView.performItemClick(null, 1, 1);
        Intent open = nextStarted(list);
        assertEquals(SysApkInfo.class.getName(), open.getComponent().getClassName());

        SysApkInfo info = Robolectric.buildActivity(SysApkInfo.class, open).setup().get();
        assertEquals("Label of com.example.sys2", text(info, R.id.app_Name));
        assertEquals("12", text(info, R.id.appCurrentVersion));
        // Uses the same source and format as the installed-apps details screen: INSTALLED_AT as
        // yyyy-MM-dd HH:mm.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(INSTALLED_AT)), text(info, R.id.installationDate));
    }
}
