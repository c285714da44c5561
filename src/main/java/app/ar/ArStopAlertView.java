/*
 * Reuses the mode-chooser layout as a three-choice prompt for ending an AR measuring session: show
 * the plan, keep measuring, or quit. The constructor inflates the layout into the given group and
 * relabels it at once. onLayout then hides the lock icons and attaches click handlers. Each
 * handler logs an event and then calls back into the AR activity or the host activity. Every view
 * lookup goes through the activity, so the views are found only while groupView sits in that
 * activity's hierarchy.
 */
package app.ar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnenor.camtoplanfree.HelloArActivity;
import com.garnenor.camtoplanfree.R;
import com.garnenor.camtoplanfree.SquareImageView;

public class ArStopAlertView extends View {

    Activity activity;

    HelloArActivity arActivity;

    public ArStopAlertView(Activity context, HelloArActivity arActivity, ViewGroup groupView) {

        super(context);

        activity = context;
        this.arActivity = arActivity;

        // The layout is attached to groupView, not to this view, so setupModeLabels must run after
        // this call for its lookups to find the new views.
        inflate(context, R.layout.mode_chooser, groupView);

        setupModeLabels();

    }

    /**
     * Turns the generic chooser into the stop prompt. It sets the three icons, replaces the header
     * and titles with string resources, and removes the subtitles with GONE so they take no space.
     */
    private void setupModeLabels() {

        TextView modeTextView = activity.findViewById(R.id.modeTextView);
        SquareImageView mode1ImageView = activity.findViewById(R.id.mode1ImageView);
        TextView title1TextView = activity.findViewById(R.id.title1TextView);
        TextView subtitle1TextView = activity.findViewById(R.id.subtitle1TextView);
        SquareImageView mode2ImageView = activity.findViewById(R.id.mode2ImageView);
        TextView title2TextView = activity.findViewById(R.id.title2TextView);
        TextView subtitle2TextView = activity.findViewById(R.id.subtitle2TextView);
        SquareImageView mode3ImageView = activity.findViewById(R.id.mode3ImageView);
        TextView title3TextView = activity.findViewById(R.id.title3TextView);
        TextView subtitle3TextView = activity.findViewById(R.id.subtitle3TextView);

        mode1ImageView.setImageResource(R.drawable.plan);
        // The second slot starts with a fixed drawable, which setPreviewImage may later replace
        // with a bitmap.
        mode2ImageView.setImageResource(R.drawable.mode1);
        mode3ImageView.setImageResource(R.drawable.trash);

        // Draws only the third icon at 75% of its size in both axes; its layout bounds are
        // unchanged.
        mode3ImageView.setScaleX(0.75f);
        mode3ImageView.setScaleY(0.75f);

        subtitle1TextView.setVisibility(View.GONE);
        subtitle2TextView.setVisibility(View.GONE);
        subtitle3TextView.setVisibility(View.GONE);

        modeTextView.setText(getResources().getString(R.string.what_do_you_want));

        title1TextView.setText(getResources().getString(R.string.show_plan));
        title2TextView.setText(getResources().getString(R.string.continue_measure));
        title3TextView.setText(getResources().getString(R.string.stop_measure));

    }

    /**
     * Swaps the "continue" icon for a bitmap. If the layout is not in the activity, the lookup
     * returns null and the call does nothing.
     */
    public void setPreviewImage(Bitmap image) {
        SquareImageView imageView = activity.findViewById(R.id.mode2ImageView);

        if (imageView != null) {

            imageView.setImageBitmap(image);

        }
    }

    /**
     * Runs on every layout pass. Setting a click listener replaces the earlier one, so repeated
     * passes do not stack handlers.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        ModeChooserView.hideLockImages(activity);

        RelativeLayout mode1Layout = activity.findViewById(R.id.mode1Layout);
        RelativeLayout mode2Layout = activity.findViewById(R.id.mode2Layout);
        RelativeLayout mode3Layout = activity.findViewById(R.id.mode3Layout);

        mode1Layout.setOnClickListener(v -> {

            AppUtils.logClickEvent("arStopAlert_show_plan");

            arActivity.onOkClicked();

        });

        mode2Layout.setOnClickListener(v -> {

            AppUtils.logClickEvent("arStopAlert_continue");

            activity.onBackPressed();

        });

        mode3Layout.setOnClickListener(v -> {

            AppUtils.logClickEvent("arStopAlert_quit");

            // Hides the prompt before finishing, so it no longer shows while the activity closes.
            this.setVisibility(GONE);

            activity.finish();

        });

    }
}
