/*
 * Stand-in for the Facebook SDK's settings class, under the name the app calls it by. The
 * service can't be had here; F tells whether the SDK was set up, which W and V (the consent
 * switches) do. X and Y set nothing here.
 */
package com.facebook;

public final class g_2 {
    static boolean initialized;

    public static boolean F() {
        return initialized;
    }

    public static void W(boolean value) {
        initialized = true;
    }

    public static void V(boolean value) {
        initialized = true;
    }

    public static void X(boolean value) {
    }

    public static void Y(boolean value) {
    }
}
