/*
 * Computes a local-midnight timestamp in the default time zone. It zeroes today's time fields,
 * then moves by whole calendar days.
 */
package util;

import java.util.Calendar;

public class DateRangeUtils {
    /**
     * Local midnight, days days before today; 0 gives the start of today.
     */
    public static long forDays(int days) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Calendar.add carries across month and year ends. A negative days gives a future
        // midnight, so -1 is tomorrow's midnight.
        start.add(Calendar.DAY_OF_MONTH, -days);
        return start.getTimeInMillis();
    }
}
