/*
 * Walks the app's screens in order, starting from the package's launch intent. Each activity is
 * built and resumed, its visible texts are printed, and the next activity it started becomes the
 * next screen. When the activity recorded none, the next one started through the Application is
 * used instead. The walk ends when nothing was started, or after five screens, so screens that
 * keep starting one another cannot loop forever.
 */
package com.garnenor.camtoplanfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): runs the app as Android does, the Application named in the
 * manifest then the LAUNCHER activity, and prints each screen that shows and each activity the app
 * starts next. It is no test: it asserts nothing, and the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Activity activity = show(intent);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null) {
                System.out.println("Starts: " + intent.getComponent().getClassName());
            }
        }
    }

    private static Activity show(Intent intent) {
        Activity activity;
        try {
            // setup takes the activity through create, start, resume and visible; passing the
            // intent lets the activity read its extras.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Idling the main looper runs work posted during setup, such as the callbacks the billing
        // stub posts, before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree, so only texts a user could see
        // are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out so that blank labels do not print empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
