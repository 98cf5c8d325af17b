/*
 * Checks the bulk uninstall screen and AppRecord. The screen must list only user packages, and
 * checking one row then pressing delete must start exactly one ACTION_DELETE for that package.
 * AppRecord equality must follow packageName.
 */
package appusage.softwareupdate.narsangsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class BulkUninstallerTest extends AppTest {
    @Test
    public void uninstallsJustTheCheckedUserApp() throws Exception {
        install("com.example.one", "1.0", false, true);
        install("com.example.two", "2.0", false, true);
        install("com.example.system", "9", true, true);

        BulkUninstaller screen = Robolectric.setupActivity(BulkUninstaller.class);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        List<String> names = new ArrayList<>();
        View checkOfTwo = null;
        // Reads the RecyclerView's attached children rather than its adapter, so only rows that
        // have been laid out are seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.list_app_name)).getText().toString();
            names.add(name);
            if (name.equals("Label of com.example.two")) {
                checkOfTwo = row.findViewById(R.id.app_check);
            }
        }
        assertTrue(names.contains("Label of com.example.one"));
        assertTrue(names.contains("Label of com.example.two"));
        assertFalse(names.contains("Label of com.example.system"));

        // If no row had this label, checkOfTwo is still null and this line throws, failing the
        // test.
        checkOfTwo.performClick();
        click(screen, R.id.action_delete);
        Intent delete = nextStarted(screen);
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.two", delete.getDataString());
        // Nothing further was started, so the unchecked com.example.one is not uninstalled.
        assertNull(nextStarted(screen));
    }

    @Test
    public void recordsOfOnePackageAreOneKey() {
        AppRecord first = new AppRecord();
        first.packageName = "com.example.one";
        AppRecord second = new AppRecord();
        second.packageName = "com.example.one";
        // Two distinct objects with the same packageName, and all other fields at their defaults,
        // collapse to one set entry.
        assertEquals(1, new HashSet<>(Arrays.asList(first, second)).size());
    }
}
