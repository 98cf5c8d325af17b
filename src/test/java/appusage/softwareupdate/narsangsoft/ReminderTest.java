/*
 * Walks through the daily reminder. The switch in NotifySettingsActivity schedules a repeating
 * daily alarm at the saved time. The alarm's intent makes ReminderReceiver post a notification
 * that opens NotificationActivity. Changing the time reschedules that single alarm, and a second
 * tap on the switch cancels it.
 */
package appusage.softwareupdate.narsangsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import appusage.softwareupdate.narsangsoft.UI.NotificationActivity;
import appusage.softwareupdate.narsangsoft.UI.NotifySettingsActivity;

public class ReminderTest extends AppTest {
    @Test
    public void switchAndTimeSetTheDailyAlarmWhoseNotificationOpensTheApp() {
        // The time is saved as minutes after midnight: 615 is 10 × 60 + 15.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("reminder_time", 615).commit();
        NotifySettingsActivity settings = Robolectric.setupActivity(NotifySettingsActivity.class);
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);

        // Tapping the switch turns the reminder on, at the saved 10:15.
        settings.getListView().performItemClick(null, 0, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        // Whatever the hour the test runs, the first trigger lies ahead of now.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // The alarm's saved intent is handed to ReminderReceiver directly, instead of waiting for
        // the alarm to fire.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new ReminderReceiver().onReceive(app(), fired);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("notification_scheduler_notifications", posted.getChannelId());
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        NotificationActivity screen = Robolectric.setupActivity(NotificationActivity.class);
        click(screen, R.id.settings);
        assertEquals(NotifySettingsActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        // A new time of 00:00, already past today, moves the alarm to tomorrow at midnight.
        Preference time = settings.findPreference("reminder_time");
        // Calling the listener directly skips the time dialog; the new value 0 means 00:00.
        time.getOnPreferenceChangeListener().onPreferenceChange(time, 0);
        Calendar tomorrow = Calendar.getInstance();
        // forDays(-1) gives local midnight tomorrow.
        tomorrow.setTimeInMillis(util.DateRangeUtils.forDays(-1));
        // There is still exactly one alarm, so rescheduling replaces the earlier alarm rather than
        // adding another.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // The times are compared in whole seconds, so a leftover millisecond part does not fail
        // the test.
        assertEquals(tomorrow.getTimeInMillis() / 1000, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime / 1000);

        // Tapping the switch again turns the reminder off.
        settings.getListView().performItemClick(null, 0, 0);
        // Null shows that the second tap also cancelled the alarm.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
