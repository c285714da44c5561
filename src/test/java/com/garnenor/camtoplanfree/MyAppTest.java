/*
 * Checks what MyApp.initialize writes to the shared preferences file. On an empty store it fills
 * in a boolean run flag, a time format and a distance unit taken from the locale. Values already
 * stored are kept on later calls. A store that already has a time format but no flag gets the flag
 * set to false.
 */
package com.garnenor.camtoplanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the preferences file the assertions expect MyApp to use; Robolectric gives each test
     * an empty store.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("CamToPlanPrefsFile", Context.MODE_PRIVATE);
    }

    @Test
    public void freshInstallStoresDerivedDefaultsAndLaterLaunchesKeepThem() {
        MyApp.initialize(context);

        assertTrue(prefs().getBoolean("shouldRunRevenueCat", false));
        String timeFormat = prefs().getString("timeFormat", null);
        assertTrue(timeFormat.equals("24 h") || timeFormat.equals("AM/PM"));
        // Robolectric's default locale is en-US, which measures in feet and inches.
        assertEquals("frac", prefs().getString("distanceUnit", null));

        // A choice stored since then is read back, not derived again.
        prefs().edit().putString("distanceUnit", "m").putString("timeFormat", "24 h").commit();
        // A second call on the same store, as on a later launch.
        MyApp.initialize(context);

        assertEquals("m", MyApp.distanceUnit);
        assertEquals("24 h", prefs().getString("timeFormat", null));
        assertTrue(prefs().getBoolean("shouldRunRevenueCat", false));
    }

    @Test
    public void installFromBeforeTheFlagDoesNotRunRevenueCat() {
        // A time format present without the flag stands for an install made before the flag was
        // written.
        prefs().edit().putString("timeFormat", "AM/PM").commit();

        MyApp.initialize(context);

        assertFalse(prefs().getBoolean("shouldRunRevenueCat", true));
    }
}
