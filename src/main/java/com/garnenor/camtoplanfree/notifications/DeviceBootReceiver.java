/*
 * Restores the app's notification schedule after the device finishes booting. Free, unpaid
 * installs get notifications scheduled again with the repeat time from AppNotifier; every other
 * case has them cancelled.
 */
package com.garnenor.camtoplanfree.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import reminders.AppNotifier;

import app.ar.AppUtils;

import com.garnenor.camtoplanfree.MyApp;

public class DeviceBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(
                          Context context, Intent intent) {

        // Broadcasts with any other action are ignored.
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))  {

            // A boot broadcast can start a fresh process, so the shared app state is set up before
            // it is read.
            if(MyApp.appContext == null)
            {
                MyApp.initialize(context);
            }

            AppUtils.logClickEvent("DeviceBootReceiver_onReceive");

            long triggerRepeatTime = AppNotifier.getTriggerTime();

            if(!MyApp.hasPaid && MyApp.isFreeBuild)
            {
                AppUtils.logClickEvent("DeviceBootReceiver_scheduleNotifs");

                AppNotifier.scheduleNotifications(context, intent, triggerRepeatTime);
            }
            else
            {
                AppUtils.logClickEvent("DeviceBootReceiver_scheduleNotifsNO");

                AppNotifier.cancelNotifications(context);
            }
        }
    }
}
