/*
 * Stand-in for the Facebook SDK's settings class, under the name the app calls it by. The
 * service can't be had here; the stand-in keeps the switches the app sets: W and V follow the
 * consent, X is always set off, Y is the debug switch, and F tells whether the SDK was set up.
 */
package com.facebook;

public final class g_2 {
    static boolean initialized;
    static boolean w, v, x, y;

    public static boolean F() {
        return initialized;
    }

    public static void W(boolean value) {
        w = value;
        initialized = true;
    }

    public static void V(boolean value) {
        v = value;
        initialized = true;
    }

    public static void X(boolean value) {
        x = value;
    }

    public static void Y(boolean value) {
        y = value;
    }
}
