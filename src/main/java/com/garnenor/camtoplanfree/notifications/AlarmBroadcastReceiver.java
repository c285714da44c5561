/*
 * Handles an alarm broadcast. It first sets up the shared app state if the process was started
 * only for this broadcast. It then passes the alarm to an app-wide AlarmNotificationManager,
 * created on first use, but only when notifications are allowed and the build is the free one.
 */
package com.garnenor.camtoplanfree.notifications;

import reminders.AlarmNotificationManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ar.AppUtils;

import com.garnenor.camtoplanfree.MyApp;

import java.util.Locale;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    private String userLanguage;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.logDebug("AlarmBroadcastReceiver onReceive");

        userLanguage = intent.getStringExtra("userLanguage");
        // A missing or empty extra falls back to the device's default language.
        if (userLanguage == null || userLanguage.length() == 0) {
            userLanguage = Locale.getDefault().getLanguage();
        }

        this.context = context;

        if (MyApp.appContext == null) {
            MyApp.initialize(context);
        }

        AppUtils.logClickEvent("AlarmBroadcastReceiver_onReceive");

        if(!MyApp.notificationsAllowed) {
            AppUtils.logClickEvent("AlarmBroadcastReceiver_onReceive_NOK");
            return;
        }

        if(!MyApp.isFreeBuild) {
            AppUtils.logClickEvent("AlarmBroadcastReceiver_notFree");
            return;
        }

        // The manager is kept in MyApp so later alarms reuse the same instance.
        if(MyApp.alarmManager == null) {
            MyApp.alarmManager = new AlarmNotificationManager(context);
        }
        MyApp.alarmManager.handleAlarm();
    }
}
