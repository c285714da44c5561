package com.garnenor.camtoplanfree;

/**
 * Which consent screen the launcher shows: the consent manager's notice (the default), or the
 * in-house layout when the stored setting "useCmp" is false.
 */
abstract class GdprActivity {

    static boolean shouldUseCmp() {
        return MyApp.prefs.getBoolean("useCmp", true);
    }
}
