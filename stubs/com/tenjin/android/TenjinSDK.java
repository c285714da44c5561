/*
 * Stand-in for the Tenjin attribution SDK, an outside service that can't be had here. It keeps the
 * opt-in choice and an installation id stored in its own prefs file, and sends nothing.
 */
package com.tenjin.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class TenjinSDK {
    private static TenjinSDK instance;

    private final Context context;
    public boolean optedIn;

    private TenjinSDK(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TenjinSDK getInstance(Activity activity, String apiKey) {
        if (instance == null) {
            instance = new TenjinSDK(activity);
        }
        return instance;
    }

    public void optIn() {
        optedIn = true;
    }

    public void optOut() {
        optedIn = false;
    }

    public boolean optInOutUsingCMP() {
        return optedIn;
    }

    public void connect() {
    }

    public void eventWithName(String name) {
    }

    public String getAnalyticsInstallationId() {
        SharedPreferences prefs = context.getSharedPreferences("tenjin", Context.MODE_PRIVATE);
        String id = prefs.getString("installationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installationId", id).commit();
        }
        return id;
    }
}
