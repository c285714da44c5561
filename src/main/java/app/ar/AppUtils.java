package app.ar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import com.garnenor.camtoplanfree.MyApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide static helpers: logging and analytics, toasts, resources by name, locale, timestamps
 * kept in the preferences, and window helpers. They read the context and preferences held in
 * MyApp.
 */
public abstract class AppUtils {

    private static final String TAG = "CamToPlan";

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logDebugTagged(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Logs the event and sends it to analytics, which exists only once consent was given.
     */
    public static void logClickEvent(String eventName) {
        logDebug(eventName);
        logAnalyticsEvent(eventName);
    }

    public static void logAnalyticsEvent(String eventName) {
        if (MyApp.firebaseAnalytics != null) {
            MyApp.firebaseAnalytics.logEvent(eventName, null);
        }
    }

    public static void logAnalyticsEventWithValue(String eventName, String value) {
        if (MyApp.firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("value", value);
            MyApp.firebaseAnalytics.logEvent(eventName, params);
        }
    }

    /**
     * Events under a short token, sent like any other event.
     */
    public static void logPrefEvent(String token) {
        logAnalyticsEvent(token);
    }

    public static void logPrefError(Context context, Exception e) {
        Log.w(TAG, context.getClass().getSimpleName() + ": " + e);
    }

    public static void reportCrash(Throwable throwable) {
        Log.e(TAG, "reportCrash", throwable);
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showAppToast(String message) {
        showToast(MyApp.appContext, message);
    }

    /**
     * The string resource of that name, or "" when there is none.
     */
    public static String getStringByName(String name) {
        Context context = MyApp.appContext;
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * Upper-case ISO country of the device locale, never null.
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry().toUpperCase(Locale.ROOT);
    }

    /**
     * Two-letter language code of the device locale.
     */
    public static String getLanguage2() {
        String language = Locale.getDefault().getLanguage();
        return language.length() > 2 ? language.substring(0, 2) : language;
    }

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss.SSS XXX": a plan's code and date, sorted as text and read back by
     * TimeFormatter.formatDateTime.
     */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS XXX", Locale.US).format(new Date());
    }

    public static void saveTimestamp(String key) {
        MyApp.prefsEditor.putLong(key, System.currentTimeMillis());
        MyApp.prefsEditor.commit();
    }

    /**
     * True when nothing is stored under the key, or when the stored time is older than the given
     * number of seconds.
     */
    public static boolean wasNotStoredRecently(String key, int seconds) {
        long stored = MyApp.prefs.getLong(key, 0);
        return stored == 0 || System.currentTimeMillis() - stored > seconds * 1000L;
    }

    public static boolean isAppRated() {
        return MyApp.prefs.getBoolean("applicationRated", false);
    }

    /**
     * Pads the view by the system bars, so its content stays clear of them. The insets API needs
     * API 30; below it the view is left as it is.
     */
    public static void applyWindowInsets(View view) {
        if (view == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        view.requestApplyInsets();
    }

    public static void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Screens laid out for left-to-right text show in English when the device language reads right
     * to left.
     */
    public static void forceEnglishForRtl(Activity activity) {
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            Configuration configuration = new Configuration(activity.getResources().getConfiguration());
            configuration.setLocale(Locale.ENGLISH);
            activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
        }
    }

    /**
     * Screen height in pixels, or 1920 when it is not known.
     */
    public static int getScreenHeightOrDefault() {
        int height = MyApp.appContext.getResources().getDisplayMetrics().heightPixels;
        return height > 0 ? height : 1920;
    }

    /**
     * Screen height in density-independent pixels.
     */
    public static int getScreenHeightPixels() {
        DisplayMetrics metrics = MyApp.appContext.getResources().getDisplayMetrics();
        return Math.round(metrics.heightPixels / metrics.density);
    }

    public static boolean isTestLabDevice(Context context) {
        return "true".equals(Settings.System.getString(context.getContentResolver(), "firebase.test.lab"));
    }

    public static void openFacebookPage(Activity activity) {
        openUrl(activity, "https://links.example/facebook");
    }

    public static void openTwitter(Activity activity) {
        openUrl(activity, "https://links.example/twitter");
    }

    private static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
