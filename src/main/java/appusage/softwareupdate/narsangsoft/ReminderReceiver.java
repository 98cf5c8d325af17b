/*
 * Builds a notification with the app name as title and reminder_text as body. It wraps an intent
 * for NotificationActivity in a PendingIntent and posts the notification through
 * NotificationManagerCompat.
 */
package appusage.softwareupdate.narsangsoft;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import appusage.softwareupdate.narsangsoft.UI.NotificationActivity;

/**
 * Fired by the daily reminder alarm; posts the reminder on the channel that AppData creates. A tap
 * on it opens NotificationActivity.
 */
public class ReminderReceiver extends BroadcastReceiver {
    /**
     * A fixed id, so each new reminder replaces the one still shown instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
        // FLAG_UPDATE_CURRENT keeps reusing the same PendingIntent.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, NotificationActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID,
                new NotificationCompat.Builder(context, "notification_scheduler_notifications")
                        .setSmallIcon(android.R.drawable.ic_popup_reminder)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.reminder_text))
                        .setContentIntent(open)
                        .setAutoCancel(true)
                        .build());
    }
}
