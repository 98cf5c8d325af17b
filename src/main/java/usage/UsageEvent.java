/*
 * A plain mutable record that UsageQueryHelper fills for each matching system event. copy returns
 * a new object with the same five field values.
 */
package usage;

/**
 * One usage event of one package. duration is set on ACTIVITY_PAUSED events, and count is the
 * number of ACTIVITY_RESUMED events up to this one.
 */
public class UsageEvent {
    public String packageName;
    public long timeStamp;
    public int eventType;
    public long duration;
    public int count;

    public UsageEvent copy() {
        UsageEvent event = new UsageEvent();
        event.packageName = packageName;
        event.timeStamp = timeStamp;
        event.eventType = eventType;
        event.duration = duration;
        event.count = count;
        return event;
    }

    @Override
    public String toString() {
        // Gives the package name and the time separated by one space, for example "com.example.one
        // 1000".
        return packageName + " " + timeStamp;
    }
}
