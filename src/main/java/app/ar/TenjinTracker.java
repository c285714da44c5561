/*
 * Routes app calls to the Tenjin SDK; each call fetches the SDK instance for the same key and then
 * opts in or out, connects, reads the install ID or sends a named event.
 */
package app.ar;

import android.app.Activity;

import com.garnenor.camtoplanfree.FoldersListActivity;
import com.garnenor.camtoplanfree.MyApp;
import com.tenjin.android.TenjinSDK;

/**
 * All calls except getInstallationId return early without ads consent, but for setOptIn's
 * opt-out, which follows a refusal that is already stored.
 */
public abstract class TenjinTracker {
    private static String apiKey = "YOUR_TENJIN_API_KEY";

    public static void setOptIn(Activity activity, boolean storeValue){
        // Opting in requires consent; opting out goes ahead regardless.
        if(storeValue && !PrivacyConsent.isAdsConsentGiven()) {
            return;
        }

        TenjinSDK instance = TenjinSDK.getInstance(activity, apiKey);

        if(storeValue) {
            instance.optIn();
        } else{
            instance.optOut();
        }
        // connect runs after optIn or optOut, so it happens with the chosen setting already
        // applied.
        instance.connect();
    }

    public static void connectTenjin(Activity activity) {

        if(!PrivacyConsent.isAdsConsentGiven()) {
            return;
        }

        TenjinSDK instance = TenjinSDK.getInstance(activity, apiKey);
        // Logs the SDK's CMP opt-in state before connecting.
        AppUtils.logDebug("getInstanceAndConnect " + instance.optInOutUsingCMP());
        instance.connect();
    }

    public static String getInstallationId(Activity activity) {
        TenjinSDK instance = TenjinSDK.getInstance(activity, apiKey);
        return instance.getAnalyticsInstallationId();
    }

    public static void trackEvent(String eventName){
        if(!PrivacyConsent.isAdsConsentGiven()) {
            return;
        }

        // trackEvent takes no activity argument, so it borrows the folder list activity and drops
        // the event while that activity is null.
        FoldersListActivity activity = MyApp.foldersActivity;
        if(activity == null) {
            return;
        }

        TenjinSDK.getInstance(activity, apiKey).eventWithName(eventName);
    }
}
