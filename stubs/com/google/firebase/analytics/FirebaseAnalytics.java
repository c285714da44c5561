/*
 * Stand-in for Firebase Analytics, an outside service that can't be had here. It sends nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public final class FirebaseAnalytics {
    public enum ConsentType { ANALYTICS_STORAGE, AD_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserProperty(String name, String value) {
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
    }

    public void logEvent(String name, Bundle params) {
    }
}
