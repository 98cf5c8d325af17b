/*
 * Walks every event that UsageStatsManager returns for a time range and keeps only those of one
 * package. It turns each kept event into a UsageEvent. Each ACTIVITY_PAUSED is paired with the
 * last open ACTIVITY_RESUMED to get a duration, and a running count of resumes is stamped on every
 * event.
 */
package usage;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import appusage.softwareupdate.narsangsoft.AppUtils;
import util.DateRangeUtils;

/**
 * Reads one package's events from UsageStatsManager. init must run before getInstance.
 */
public class UsageQueryHelper {
    private static UsageQueryHelper instance;

    public static void init() {
        instance = new UsageQueryHelper();
    }

    public static UsageQueryHelper getInstance() {
        return instance;
    }

    /**
     * Events of packageName from local midnight, days days ago, until now, oldest first. A pause
     * with no resume before it in the range keeps duration 0.
     */
    public List<UsageEvent> queryEvents(Context context, String packageName, int days) {
        List<UsageEvent> result = new ArrayList<>();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long[] range = AppUtils.getTimeRange(DateRangeUtils.forDays(days));
        UsageEvents events = manager.queryEvents(range[0], range[1]);
        // One Event object is reused, and getNextEvent overwrites it on each call. That is why its
        // values are copied into a new UsageEvent below.
        UsageEvents.Event e = new UsageEvents.Event();
        // -1 marks that no resume is open; a pause arriving in that state keeps duration 0.
        long resumedAt = -1;
        int count = 0;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(e);
            // packageName must not be null once any event is returned, because equals is called on
            // it.
            if (!packageName.equals(e.getPackageName())) {
                continue;
            }
            UsageEvent event = new UsageEvent();
            event.packageName = packageName;
            event.timeStamp = e.getTimeStamp();
            event.eventType = e.getEventType();
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                resumedAt = event.timeStamp;
                count++;
            } else if (event.eventType == UsageEvents.Event.ACTIVITY_PAUSED && resumedAt >= 0) {
                event.duration = event.timeStamp - resumedAt;
                resumedAt = -1;
            }
            // Events of other types are kept as well, with duration 0 and the current count.
            event.count = count;
            result.add(event);
        }
        return result;
    }
}
