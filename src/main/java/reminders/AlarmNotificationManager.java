/*
 * Builds and posts one reminder notification each time handleAlarm runs. On Android O and later it
 * first registers the reminder channel and builds against it; older releases use the channel-less
 * builder. The notification starts GDPRLauncherActivity in a new task when tapped and removes
 * itself once tapped. After posting, it records an event through AppUtils.
 */
package reminders;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garnenor.camtoplanfree.GDPRLauncherActivity;
import com.garnenor.camtoplanfree.R;

import app.ar.AppUtils;

/**
 * Posts the reminder notification; a tap on it opens the app's launcher.
 */
public class AlarmNotificationManager {

    /**
     * The builder and the created channel must use this same id, because on O and later a
     * notification posted to a channel that was never created is not shown.
     */
    private static final String CHANNEL_ID = "reminders";
    /**
     * A fixed id, so a new reminder replaces one still on screen instead of adding a second.
     */
    private static final int NOTIFICATION_ID = 1;

    private final Context context;

    public AlarmNotificationManager(Context context) {
        this.context = context;
    }

    public void handleAlarm() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only updates its name, so doing this on
            // every alarm adds no duplicate channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            // Before O there are no channels, so the one-argument builder is used.
            builder = new Notification.Builder(context);
        }

        Intent openIntent = new Intent(context, GDPRLauncherActivity.class);
        // The context may not be an activity (a receiver's, for instance), and starting an
        // activity from such a context needs a new task.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with UPDATE_CURRENT reuses one PendingIntent across calls; Android 12 and
        // later require IMMUTABLE or MUTABLE to be set for apps targeting them.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = builder
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.reminder_title))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
        // Logged after notify returns, once per handled alarm.
        AppUtils.logClickEvent("AlarmNotificationManager_posted");
    }
}
