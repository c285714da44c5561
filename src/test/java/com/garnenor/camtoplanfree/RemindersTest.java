/*
 * Robolectric tests of the reminder flow. Each test writes the notification and paid flags to the
 * app's preferences and runs MyApp.initialize as a freshly started process would. It then either
 * sends a broadcast or opens the home screen, and inspects what the shadow notification or alarm
 * manager recorded.
 */
package com.garnenor.camtoplanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garnenor.camtoplanfree.notifications.AlarmBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final AlarmManager alarms = app.getSystemService(AlarmManager.class);

    @Before
    public void setUp() {
        // The static field outlives a single test in the shared JVM, so it is cleared before each
        // test's initialize.
        MyApp.alarmManager = null;
    }

    /**
     * A process started by the system for a broadcast: MyApp is set up from the stored settings.
     */
    private void startProcess(boolean notificationsAllowed, boolean hasPaid) {
        // commit writes synchronously, so both flags are stored before initialize reads them.
        app.getSharedPreferences("CamToPlanPrefsFile", Context.MODE_PRIVATE).edit()
                .putBoolean("notificationsAllowed", notificationsAllowed).putBoolean("hasPaid", hasPaid).commit();
        MyApp.initialize(app);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Delivery goes through the main looper; idling it runs the receiver, and any work it
        // posts, before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmPostsAReminderThatOpensTheLauncher() {
        startProcess(true, false);

        // The alarm scheduled at boot carries this same extra, as the last test checks.
        broadcast(new Intent(app, AlarmBroadcastReceiver.class).putExtra("userLanguage", "fr"));

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        // getSavedIntent recovers the Intent wrapped in the notification's PendingIntent, which
        // shows the activity a tap would open.
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(GDPRLauncherActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void noReminderWhenNotificationsAreOff() {
        startProcess(false, false);

        broadcast(new Intent(app, AlarmBroadcastReceiver.class));

        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void homeSchedulesTheFirstReminder() {
        startProcess(true, false);

        Robolectric.buildActivity(FoldersListActivity.class).setup();

        // getNextScheduledAlarm gives null when nothing is scheduled, so a missing alarm fails
        // here with NullPointerException rather than an assertion message.
        Intent fires = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmBroadcastReceiver.class.getName(), fires.getComponent().getClassName());
    }

    @Test
    public void bootSchedulesTheReminderOnAFreeLockedBuildAndCancelsItOnceUnlocked() {
        startProcess(true, false);
        // Taken before the broadcast, so it is a lower bound on when scheduling happened.
        long before = System.currentTimeMillis();

        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // INTERVAL_DAY is 86,400,000 ms, so the trigger must be at least 259,200,000 ms after
        // before.
        assertTrue(alarm.getTriggerAtMs() >= before + 3 * AlarmManager.INTERVAL_DAY);
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmBroadcastReceiver.class.getName(), fires.getComponent().getClassName());
        assertTrue(fires.hasExtra("userLanguage"));

        // The same flags with hasPaid now true, then a second boot: the receiver must cancel the
        // alarm scheduled above, leaving none queued.
        startProcess(true, true);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
