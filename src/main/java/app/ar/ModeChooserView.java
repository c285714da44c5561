/*
 * Inflates the three-option mode chooser into the given group. On each layout pass it hides the
 * lock icons, wires each option to open the instructions and then AR with mode 0, 1 or 2, and adds
 * ripple backgrounds. The first option also shows an interstitial when the global folders activity
 * already has at least one plan. Lookups go through the activity, so the layout must be attached
 * to it.
 */
package app.ar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnenor.camtoplanfree.FoldersListActivity;
import com.garnenor.camtoplanfree.MyApp;
import com.garnenor.camtoplanfree.R;

import java.util.ArrayList;

public class ModeChooserView extends View {

    Activity activity;
    FoldersListActivity foldersActivity;

    public ModeChooserView(Activity context, FoldersListActivity foldersActivity, ViewGroup groupView) {
        super(context);

        AppUtils.logDebug("openModeChooser ModeChooserView #START");

        activity = context;
        this.foldersActivity = foldersActivity;

        inflate(context, R.layout.mode_chooser, groupView);

        AppUtils.logDebug("openModeChooser ModeChooserView #END");
    }

    /**
     * Shared with ArStopAlertView. The lookups run on the calling thread, and the visibility
     * change is posted to the UI thread. The null checks let layouts without lock icons pass.
     */
    public static void hideLockImages(Activity activity) {

        ImageView lock2ImageView = activity.findViewById(R.id.lock2ImageView);
        ImageView lock3ImageView = activity.findViewById(R.id.lock3ImageView);

        activity.runOnUiThread(() -> {

            if (lock2ImageView != null) {

                lock2ImageView.setVisibility(GONE);

            }

            if (lock3ImageView != null) {

                lock3ImageView.setVisibility(GONE);

            }

        });

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Runs on every layout pass. Setting a listener again replaces the earlier one rather than
     * adding to it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        AppUtils.logDebug("openModeChooser onLayout #START");

        hideLockImages(activity);

        RelativeLayout mode1Layout = activity.findViewById(R.id.mode1Layout);
        RelativeLayout mode2Layout = activity.findViewById(R.id.mode2Layout);
        RelativeLayout mode3Layout = activity.findViewById(R.id.mode3Layout);

        mode1Layout.setOnClickListener(v -> {

            AppUtils.logClickEvent("modeChooser_click_mode1");

            FoldersListActivity foldersActivity = MyApp.foldersActivity;

            if (foldersActivity != null) {

                // The plan count comes from MyApp.foldersActivity, while the interstitial uses the
                // foldersActivity field; these may be different instances.
                ArrayList plans = foldersActivity.plans;

                if (plans != null && plans.size() > 0) {

                    this.foldersActivity.showInterstitialForScreen(this.foldersActivity);

                }

            }

            // Runs whether or not the interstitial was shown, right after asking for it.
            this.foldersActivity.showInstructionsThenAr(activity, 0);

        });

        mode2Layout.setOnClickListener(v -> {

            AppUtils.logClickEvent("modeChooser_click_mode2");

            foldersActivity.showInstructionsThenAr(activity, 1);

        });

        mode3Layout.setOnClickListener(v -> {

            AppUtils.logClickEvent("modeChooser_click_mode3");

            foldersActivity.showInstructionsThenAr(activity, 2);

        });

        RippleHelper.setRippleBackground(mode1Layout);
        RippleHelper.setRippleBackground(mode2Layout);
        RippleHelper.setRippleBackground(mode3Layout);

        AppUtils.logDebug("openModeChooser onLayout #END");

    }
}
