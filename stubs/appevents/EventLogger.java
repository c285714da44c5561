/*
 * Stand-in for the Facebook SDK's app-events logger, under the name the app calls it by. The
 * service can't be had here; it logs nothing.
 */
package appevents;

import android.app.Application;
import android.content.Context;

public final class EventLogger {
    private EventLogger() {
    }

    public static void activateApp(Application application) {
    }

    public static EventLogger newLogger(Context context) {
        return new EventLogger();
    }
}
