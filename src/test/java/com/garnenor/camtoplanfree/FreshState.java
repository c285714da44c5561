package com.garnenor.camtoplanfree;

import com.fenmelio.appconsentv3.ui.AppConsentSDK;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static state from one test to the next; these start a test as a fresh process
 * would.
 */
public final class FreshState {

    private FreshState() {
    }

    /**
     * The consent manager, as before its first initialisation.
     */
    public static void resetConsentManager() {
        try {
            Field instance = AppConsentSDK.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
