/*
 * Stand-in for the ads client, an ad service that is not rebuilt here. It shows nothing.
 */
package ads;

import android.app.Activity;
import android.content.Context;

public class AdsClient {
    public AdsClient(Context context) {
    }

    public void showInterstitial(Activity activity) {
    }
}
