/*
 * Decides whether an interstitial is due from the time stored under lastIntersticialDate: it is
 * due when no time is stored or when more than 40 seconds have passed since then. The time is only
 * read here, never written. Instances can also hide a banner layout once one is held.
 */
package app.ar;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.garnenor.camtoplanfree.MyApp;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class InterstitialAdHelper {
    private RelativeLayout bannerLayout;
    private boolean shown = false;
    private Context context;

    public InterstitialAdHelper(Context c) {
        context = c;
    }

    public static boolean shouldDisplayInterstitial() {
        // determine when the interstitial has been shown last, if at all
        long lastTimeShownMilliseconds = MyApp.prefs.getLong("lastIntersticialDate", 0);

        // The default 0 returned by getLong means nothing was stored.
        if(lastTimeShownMilliseconds == 0) {	// never been shown = first time
            AppUtils.logDebug("shouldDisplayIntersticial TRUE #0");
            return true;
        }

        //unit in milliseconds
        long diffInMilliseconds = new Date(System.currentTimeMillis()).getTime() - lastTimeShownMilliseconds;

        long secondsSinceLastShown = TimeUnit.MILLISECONDS.toSeconds(diffInMilliseconds);
        final String intersticialParameterName = "interstitial_delta";
        final long delta = 40;
        FirebaseRemoteConfig remoteConfig = MyApp.remoteConfig;
        if(remoteConfig != null) {
            remoteConfig.getLong(intersticialParameterName);
        }
        AppUtils.logDebug("shouldDisplayIntersticial " + intersticialParameterName + " " + delta);

        // Whole seconds are compared strictly: 41 s since the last display returns true, exactly
        // 40 s returns false, and a clock set back, which gives a negative gap, also returns
        // false.
        if(secondsSinceLastShown > delta) {	// check this DELTA in seconds
            AppUtils.logDebug("shouldDisplayIntersticial TRUE #1");
            return true;
        }
        else {
            AppUtils.logDebug("shouldDisplayIntersticial FALSE");
            return false;
        }
    }

    public void hideBanner(){
        // With no banner held, this does nothing.
        if(bannerLayout != null)
            bannerLayout.setVisibility(View.GONE);
    }
}
