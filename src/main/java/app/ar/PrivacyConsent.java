/*
 * Stores and applies the user's choice about sharing personal data for ads and analytics. The
 * choice is kept as the int preference "sharingPersoDataAllowed" (0 unset, 1 denied, 2 allowed),
 * next to a timestamp. showConsentDialog feeds applyConsent, which saves the value first. It then
 * switches Firebase Analytics, Crashlytics, the Facebook SDK, TenjinTracker, the ads client and
 * purchases to match. MyApp.prefs and prefsEditor must be initialized before any write.
 */
package app.ar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnenor.camtoplanfree.MyApp;
import com.garnenor.camtoplanfree.R;

import java.util.Date;

public abstract class PrivacyConsent {

    /**
     * Commits twice: recordConsentDate commits the timestamp, then the value is committed here.
     * commit writes synchronously, so later reads see the new value.
     */
    public static void setAdsConsent(boolean consent) {

        recordConsentDate();

        // consent between 1 and 2

        if (consent) {
            MyApp.prefsEditor.putInt("sharingPersoDataAllowed", 2); // allowed
        } else {
            MyApp.prefsEditor.putInt("sharingPersoDataAllowed", 1); // denied
        }

        // Mirrors the choice in memory, so readers of MyApp.personalizedAdsAllowed need not query
        // preferences.
        MyApp.personalizedAdsAllowed = consent;

        MyApp.prefsEditor.commit();
    }

    /**
     * A missing key reads as 0, so an unset choice counts as not given; a null prefs also yields
     * false.
     */
    public static boolean isAdsConsentGiven() {

        boolean value = false;

        if (MyApp.prefs != null) {
            if (MyApp.prefs.getInt("sharingPersoDataAllowed", 0) == 2) {
                value = true;
            }
        }

        return value;

    }

    /**
     * The agree_option1 text is placed on the negative button and grants consent, while
     * agree_option2 is on the positive button and refuses it. Either choice shows a saved message,
     * dismisses the dialog and applies the value.
     */
    public static void showConsentDialog(final Activity activity) {

        String title = activity.getResources().getString(R.string.privacy_settings);
        String message = activity.getResources().getString(R.string.privacy_message);
        String positiveButton = activity.getResources().getString(R.string.agree_option1);
        String negativeButton = activity.getResources().getString(R.string.agree_option2);
        activity.getResources().getString(R.string.later);

        AppUtils.logClickEvent("GDPR_alert_show");

        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(positiveButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        AppUtils.logClickEvent("GDPR_alert_allow");

                        showSettingsSavedMessage(activity);
                        dialog.dismiss();

                        applyConsent(true);
                    }
                })
                .setPositiveButton(negativeButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        AppUtils.logClickEvent("GDPR_alert_block");

                        showSettingsSavedMessage(activity);
                        dialog.dismiss();

                        applyConsent(false);
                    }
                })
                .create();

        dialog.show();

        // Looked up after show(), once the dialog has built its button views.
        TextView positiveButtonTV = dialog.findViewById(android.R.id.button1);
        TextView negativeButtonTV = dialog.findViewById(android.R.id.button2);
        TextView neutralButtonTV = dialog.findViewById(android.R.id.button3);

        // setTextSize with a bare number is in scaled pixels.
        positiveButtonTV.setTextSize(10);
        negativeButtonTV.setTextSize(10);
        neutralButtonTV.setTextSize(10);
    }

    /**
     * Stores the current time in epoch milliseconds under "dateLastPrivacyUpdate" and commits at
     * once.
     */
    public static void recordConsentDate() {

        Date currentDate = new Date(System.currentTimeMillis());
        MyApp.prefsEditor.putLong("dateLastPrivacyUpdate", currentDate.getTime());

        MyApp.prefsEditor.commit();
    }

    public static void applyConsent(boolean consent) {

        // Save value
        setAdsConsent(consent);

        // Apply value

        if (consent && MyApp.firebaseAnalytics == null) {
            // Analytics is created lazily, only when consent is given and appContext exists.
            if (MyApp.appContext != null) {
                MyApp.firebaseAnalytics = FirebaseAnalytics.getInstance(MyApp.appContext);
            }
        }

        // On refusal an existing instance is switched off; if none was ever created, nothing is
        // touched.
        if (MyApp.firebaseAnalytics != null) {
            MyApp.firebaseAnalytics.setUserProperty("allow_personalized_ads", consent ? "true" : "false");
            MyApp.firebaseAnalytics.setAnalyticsCollectionEnabled(consent);
        }

        // Crashlytics collection follows the choice on every call.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(consent);


        if (consent) {

            // FB privacy
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
            // Auto-init is turned off in both branches.
            FacebookSdk.setAutoInitEnabled(false);
            try {
                // The cast fails unless appContext is an activity. Failures are only logged as
                // an event.
                AppEventsLogger.activateApp(((Activity) MyApp.appContext).getApplication());
            } catch (Exception ex) {
                AppUtils.logAnalyticsEvent("FB_init_exc");
            }

            if (MyApp.appContext != null) {
                // The event logger is created only on consent.
                MyApp.eventLogger = AppEventsLogger.newLogger(MyApp.appContext);
            }

        } else {
            // On refusal, the Facebook flags are changed only if the SDK was already initialized.
            if (FacebookSdk.isInitialized()) {
                FacebookSdk.setAutoLogAppEventsEnabled(false);
                FacebookSdk.setAdvertiserIDCollectionEnabled(false);
                FacebookSdk.setAutoInitEnabled(false);
            }
        }

        FacebookSdk.setIsDebugEnabled(MyApp.debugMode);

        // Tenjin
        if (MyApp.foldersActivity != null) {
            // TenjinTracker needs foldersActivity; without it, the opt-in is not updated.
            TenjinTracker.setOptIn(MyApp.foldersActivity, consent);
        }

        // The ads client is created only on consent and only when absent; refusal does not tear
        // down an existing one.
        if (MyApp.adsClient == null && consent) {
            MyApp.initAdsClient();
        }

        if (MyApp.appContext != null) {

            if (MyApp.foldersActivity != null) {
                // Purchases are configured only after consent, in free builds, with the folders
                // screen set.
                if (consent && MyApp.isFreeBuild) {
                    MyApp.foldersActivity.configurePurchases();
                }
            }

            SharedPreferences prefs = MyApp.prefs;
        }

    }


    private static void showSettingsSavedMessage(Activity activity) {

        String settings = activity.getResources().getString(R.string.settings_recorded);
        String fullyClose = activity.getResources().getString(R.string.fully_close);
        String message = settings;
        String activityName = activity.getClass().getSimpleName();

        // Compares the simple class name, so the close hint is added only for a class named
        // exactly FoldersListActivity.
        if (activityName.equals("FoldersListActivity")) {
            message += " " + fullyClose;
        }

        AppUtils.showToast(activity, message);
    }

}
