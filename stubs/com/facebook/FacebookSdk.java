/*
 * Stand-in for the Facebook SDK's settings class. The service can't be had here; isInitialized
 * tells whether the SDK was set up, which the two consent switches (automatic event logging and
 * advertiser id collection) do. The other setters set nothing here.
 */
package com.facebook;

public final class FacebookSdk {
    static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setAutoLogAppEventsEnabled(boolean value) {
        initialized = true;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean value) {
        initialized = true;
    }

    public static void setAutoInitEnabled(boolean value) {
    }

    public static void setIsDebugEnabled(boolean value) {
    }
}
