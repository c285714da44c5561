/*
 * Arms and disarms one wake-up alarm that broadcasts to AlarmBroadcastReceiver with the device
 * language as an extra. scheduleNotifications and cancelNotifications both get their PendingIntent
 * from reminderIntent with the same target and request code. Because of this, cancel matches
 * whatever schedule set, and scheduling again replaces the pending alarm instead of adding a
 * second one.
 */
package reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garnenor.camtoplanfree.notifications.AlarmBroadcastReceiver;

import java.util.Locale;

/**
 * Schedules and cancels the reminder alarm, which AlarmBroadcastReceiver receives.
 */
public abstract class AppNotifier {

    /**
     * The reminder comes three days after now.
     */
    public static long getTriggerTime() {
        // INTERVAL_DAY is a long of 86 400 000 ms, so this adds 259 200 000 ms to the wall-clock
        // time without int overflow.
        return System.currentTimeMillis() + 3 * AlarmManager.INTERVAL_DAY;
    }

    public static void scheduleNotifications(Context context, Intent intent, long triggerTime) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads triggerTime as wall-clock time and wakes the device; set() is inexact,
        // so the system may deliver the alarm later than asked.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, reminderIntent(context));
    }

    public static void cancelNotifications(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminderIntent(context));
    }

    private static PendingIntent reminderIntent(Context context) {
        Intent alarmIntent = new Intent(context, AlarmBroadcastReceiver.class);
        // The language is read each time the PendingIntent is built; UPDATE_CURRENT writes the
        // newest value into the existing one.
        alarmIntent.putExtra("userLanguage", Locale.getDefault().getLanguage());
        // PendingIntent matching ignores extras, so cancel still finds the scheduled alarm after
        // the language has changed.
        return PendingIntent.getBroadcast(context, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
