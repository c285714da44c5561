/*
 * Stand-in for the ads client, an ad service that is not rebuilt here. It shows nothing; it only
 * counts the interstitials it is asked to show.
 */
package ads;

import android.app.Activity;
import android.content.Context;

public class AdsClient {
    public int interstitialsShown;

    public AdsClient(Context context) {
    }

    public void showInterstitial(Activity activity) {
        interstitialsShown++;
    }
}
