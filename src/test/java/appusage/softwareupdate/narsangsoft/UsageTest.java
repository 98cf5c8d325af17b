/*
 * Feeds resume and pause events into the usage stats shadow and checks three things. The usage
 * list must order apps by today's total time and show that time as HH:mm:ss. DetailActivity must
 * show one app's total, its resume count and its event rows. AppService must open usage-access
 * settings and stop itself when the usage-stats op is not allowed.
 */
package appusage.softwareupdate.narsangsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import appusage.softwareupdate.narsangsoft.UI.DetailActivity;
import appusage.softwareupdate.narsangsoft.UI.UsageMainActivity;
import appusage.softwareupdate.narsangsoft.service.AppService;
import util.DateRangeUtils;

public class UsageTest extends AppTest {
    @Test
    public void listsAppsByUsageAndShowsOnesEvents() throws Exception {
        install("com.example.most", "1.0", false, true);
        install("com.example.less", "1.0", false, true);
        // Today's events: "most" is used for 60 s, "less" for 30 s.
        long midnight = DateRangeUtils.forDays(0);
        UsageStatsManager usage = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // The events interleave: less runs from +1 s to +31 s (30 s) and most from +2 s to +62 s
        // (60 s). Pairing must therefore follow the package, not the order of arrival.
        shadowOf(usage).addEvent("com.example.less", midnight + 1_000, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(usage).addEvent("com.example.most", midnight + 2_000, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(usage).addEvent("com.example.less", midnight + 31_000, UsageEvents.Event.ACTIVITY_PAUSED);
        shadowOf(usage).addEvent("com.example.most", midnight + 62_000, UsageEvents.Event.ACTIVITY_PAUSED);

        UsageMainActivity list = Robolectric.setupActivity(UsageMainActivity.class);
        ListView listView = list.findViewById(R.id.applist);
        // Ordered by total time, longest first, so most comes before less even though less resumed
        // first.
        assertEquals(Arrays.asList("Label of com.example.most", "Label of com.example.less"),
                rows(listView, R.id.list_app_name));
        // 60,000 ms prints as 00:01:00 and 30,000 ms as 00:00:30.
        assertEquals(Arrays.asList("00:01:00", "00:00:30"), rows(listView, R.id.app_version));

        listView.performItemClick(null, 0, 0);
        Intent open = nextStarted(list);
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.example.most", open.getStringExtra("package_name"));
        // day 0 asks for today only.
        assertEquals(0, open.getIntExtra("day", -1));

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        // One resume gives a count of 1, and the total is the 60 s between that resume and its
        // pause.
        assertEquals(String.format(detail.getString(R.string.times), "00:01:00", 1), text(detail, R.id.time));
        RecyclerView events = detail.findViewById(R.id.list);
        // One resume and pause pair yields three rows: start time, total duration and end time.
        assertEquals(3, events.getChildCount());
        String[] rows = new String[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = ((TextView) events.getChildAt(i).findViewById(R.id.event)).getText().toString();
        }
        assertTrue(rows[0], rows[0].startsWith("Start Time:"));
        assertTrue(rows[1], rows[1].startsWith("Total Duration:") && rows[1].endsWith(" 00:01:00"));
        assertTrue(rows[2], rows[2].startsWith("End Time:"));
    }

    @Test
    public void detailsOfAnAppWithNoEventsShowNone() throws Exception {
        install("com.example.unused", "1.0", false, true);
        // Started without a day extra.
        Intent open = new Intent(app(), DetailActivity.class).putExtra("package_name", "com.example.unused");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        // With no events, the total is 00:00:00 and the count is 0.
        assertEquals(String.format(detail.getString(R.string.times), "00:00:00", 0), text(detail, R.id.time));
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.list)).getChildCount());
        // The progress bar is hidden once loading ends, even when nothing was found.
        assertEquals(View.GONE, detail.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void serviceOpensUsageAccessSettingsWithoutAccess() {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED makes hasUsageAccess return false, so the service takes the settings
        // branch.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(),
                AppOpsManager.MODE_IGNORED);
        Intent check = new Intent(app(), AppService.class).putExtra("service_action", "service_action_check");
        // startCommand(0, 1) passes flags 0 and startId 1.
        AppService service = Robolectric.buildService(AppService.class, check).create().startCommand(0, 1).get();

        // The activity was started from the service's context, so it is queued on the
        // application's shadow.
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        // FLAG_ACTIVITY_NEW_TASK has to be set because the start comes from outside an activity.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // stopSelf(startId) took effect because startId 1 was the latest start.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
