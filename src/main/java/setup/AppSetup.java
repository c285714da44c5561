package setup;

import android.content.Context;

import org.threeten.bp.ZoneId;

/**
 * One-time set-up of the date library: the time-zone rules are loaded on the first call, so the
 * first date shown does not pay for it. Later calls do nothing.
 */
public abstract class AppSetup {

    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (!initialized) {
            ZoneId.systemDefault();
            initialized = true;
        }
    }
}
