/*
 * Loads the reminder preferences from XML and listens to both the switch and the time. Every
 * change updates the time summary and calls scheduleReminder with the current switch state and
 * time. scheduleReminder is static and package-visible, so other code in this package can set the
 * alarm from stored values.
 */
package appusage.softwareupdate.narsangsoft.UI;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;

import java.util.Calendar;

import appusage.softwareupdate.narsangsoft.R;
import appusage.softwareupdate.narsangsoft.ReminderReceiver;
import appusage.softwareupdate.narsangsoft.TimePreference;

/**
 * Settings of the daily reminder: a switch and its time. Each change sets the daily alarm anew, or
 * cancels it when the switch is off.
 */
public class NotifySettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    public static final String KEY_ENABLED = "reminder_enabled";
    public static final String KEY_TIME = "reminder_time";
    private SwitchPreference enabledPreference;
    private TimePreference timePreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.notify_preferences);
        enabledPreference = (SwitchPreference) findPreference(KEY_ENABLED);
        timePreference = (TimePreference) findPreference(KEY_TIME);
        enabledPreference.setOnPreferenceChangeListener(this);
        timePreference.setOnPreferenceChangeListener(this);
        timePreference.setSummary(timePreference.formatTime(savedTime()));
    }

    private int savedTime() {
        // 660 is the value used when no time has been stored yet.
        return getPreferenceManager().getSharedPreferences().getInt(KEY_TIME, 660);
    }

    /**
     * Called before the new value is stored, so the changed preference's value comes from
     * newValue.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Example: turning the switch on takes enabled as true from newValue and the time from
        // savedTime, while picking a new time takes the switch state from isChecked.
        boolean enabled = preference == enabledPreference ? (Boolean) newValue : enabledPreference.isChecked();
        int time = preference == timePreference ? (Integer) newValue : savedTime();
        timePreference.setSummary(timePreference.formatTime(time));
        scheduleReminder(this, enabled, time);
        // Returning true lets the preference store newValue.
        return true;
    }

    /**
     * One daily alarm at the next occurrence of time (minutes since midnight); a time already
     * past today starts tomorrow.
     */
    static void scheduleReminder(Context context, boolean enabled, int time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The request code, target and flags are the same each time, so this matches the alarm set
        // earlier, and cancel removes it before any new one is set.
        PendingIntent reminder = PendingIntent.getBroadcast(context, 0, new Intent(context, ReminderReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(reminder);
        if (enabled) {
            Calendar at = TimePreference.calendarOf(time);
            // A time equal to now also counts as past. Example: at 10:30, an alarm that falls at
            // 09:00 today moves to 09:00 tomorrow.
            if (!at.after(Calendar.getInstance())) {
                at.add(Calendar.DAY_OF_MONTH, 1);
            }
            // RTC_WAKEUP wakes the device at that wall-clock time, and the alarm then repeats
            // every INTERVAL_DAY.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, reminder);
        }
    }
}
