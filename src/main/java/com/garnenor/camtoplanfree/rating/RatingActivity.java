/*
 * Asks the user for a star rating and routes them by the result. Five stars switch the same screen
 * into a second step (ratingStep 1) that offers the store page or a decline. Lower ratings record
 * the app as rated and close the screen. Most exits go through openUnlockActivity, which shows the
 * unlock screen from the shared folders activity in free builds. Back is blocked with a reminder
 * toast, and onResume closes the activity when it resumes in step 1, for example after the store.
 */
package com.garnenor.camtoplanfree.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import app.ar.AppUtils;

import com.garnenor.camtoplanfree.FoldersListActivity;
import com.garnenor.camtoplanfree.MyApp;
import com.garnenor.camtoplanfree.R;

public class RatingActivity extends Activity {

    private TextView titleTextView;
    private TextView subtitleTextView;

    private TextView sendTextView;
    private TextView laterTextView;
    private TextView noThanksTextView;

    /**
     * 0 while the user is choosing stars and 1 once the store prompt is shown; onBackPressed and
     * onResume both read it.
     */
    private int ratingStep = 0;
    private RatingBar ratingBar;


    private void showGoToStoreView() {

        AppUtils.logClickEvent("rating_convertViewToGoStoreView");

        ratingStep = 1;

        titleTextView.setText(AppUtils.getStringByName("you_are_great"));
        sendTextView.setText(AppUtils.getStringByName("rate_us"));
        ratingBar.setVisibility(View.GONE);

        // Replaces the listener set in bindViews, so the next tap on the same button opens the
        // store instead of checking stars again.
        sendTextView.setOnClickListener(view -> {
            markAppAsRated();

            openStorePage();
        });

        laterTextView.setVisibility(View.GONE);

        noThanksTextView.setVisibility(View.VISIBLE);
        noThanksTextView.setOnClickListener(view -> {
            AppUtils.logClickEvent("rating_GoStoreView_close");

            markAppAsRated();

            openUnlockActivity();

            finish();
        });
    }

    private void openStorePage() {
        String url = "market://details?id=" + MyApp.foldersActivity.getPackageName();

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // The intent is started from the application context rather than this activity, which
        // requires the new-task flag.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MyApp.appContext.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // With no app able to handle the store link, a crash report is sent instead of the app
            // crashing; the rated flag is already set by then.
            AppUtils.reportCrash(e);
        }
    }

    private void openUnlockActivity() {

        AppUtils.logClickEvent("rating_openUnlockActivity");

        if (MyApp.isFreeBuild && MyApp.foldersActivity != null) {
            MyApp.foldersActivity.showUnlockScreen(this, false);
        }
    }

    private void markAppAsRated() {
        AppUtils.logClickEvent("rating_setApplicationAsRated");

        // commit writes synchronously. With no editor, the rated flag is not stored at all.
        if (MyApp.prefsEditor != null) {
            MyApp.prefsEditor.putBoolean("applicationRated", true);
            MyApp.prefsEditor.commit();
        }
    }

    private void bindViews() {
        titleTextView = findViewById(R.id.rating1Title);
        subtitleTextView = findViewById(R.id.rating1Subtitle);

        sendTextView = findViewById(R.id.rating1SendTextView);
        laterTextView = findViewById(R.id.rating1LaterTextView);
        noThanksTextView = findViewById(R.id.rating1NoThanksTextView);
        // Stays hidden until the five-star step makes it visible.
        noThanksTextView.setVisibility(View.GONE);

        sendTextView.setOnClickListener(view -> {

            float stars = ratingBar.getRating();

            // No star asks for a rating. 5 leads to the store prompt and 3 to 4 thank the user.
            // Anything else counts as rated and closes.
            if (stars == 0) {
                showRatingRequiredMessage();
                return;
            } else if (stars == 5) {
                AppUtils.logClickEvent("rating_send5");

                showGoToStoreView();
            } else if (stars >= 3 && stars < 5) {
                AppUtils.logClickEvent("rating_send3_5");

                AppUtils.showAppToast(AppUtils.getStringByName("thanks_feedback"));

                markAppAsRated();
                openUnlockActivity();

                finish();
            } else {
                AppUtils.logClickEvent("rating_send1_2");

                markAppAsRated();
                openUnlockActivity();

                finish();
            }
        });

        laterTextView.setOnClickListener(view -> {
            AppUtils.logClickEvent("rating_send_later");

            openUnlockActivity();

            finish();
        });

        ratingBar = findViewById(R.id.ratingbar);
        // Snaps any fractional rating up to a whole star. For example, 2.5 becomes (int) 2.5 + 1 =
        // 3, so the send handler only ever sees whole values from 0 to 5.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float stars, boolean isUser) {
                // Whole-star values pass through unchanged. This also stops the loop when the
                // setRating call below fires this listener again.
                if (stars == 0.0 || stars == 1 || stars == 2 || stars == 3 || stars == 4 || stars == 5) {
                    return;
                }
                // round a partial rating up to the next whole star
                RatingActivity.this.ratingBar.setRating((float) ((int) stars + 1));
            }
        });
        // Layer 1 of the bar's progress drawable is tinted yellow, so filled stars show in that
        // color.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        Drawable filledStar = stars.getDrawable(1);
        filledStar.setColorFilter(Color.parseColor("#FFDF4B"), PorterDuff.Mode.SRC_ATOP);

        ratingBar.setProgressDrawable(stars);
    }

    private void showRatingRequiredMessage() {
        AppUtils.showToast(RatingActivity.this, AppUtils.getStringByName("please_give_rating"));
    }

    @Override
    public void onBackPressed() {

        AppUtils.logClickEvent("rating_back_pressed_" + ratingStep);

        // super is never called, so back never closes the activity; only the toast text depends on
        // the step.
        if (ratingStep == 0) {
            AppUtils.showToast(RatingActivity.this, AppUtils.getStringByName("please_give_rating"));
        } else {
            AppUtils.showToast(RatingActivity.this, AppUtils.getStringByName("click_one_of_two_buttons"));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only logs the new orientation; the rating state and views are left as they are.
        AppUtils.logDebugTagged("Configuration Change", "Orientation: " + newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);

        AppUtils.logClickEvent("rating_onCreate");

        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Step 1 is only reached from the five-star view. Resuming in it, such as after the store,
        // shows the unlock screen and closes the activity.
        if (ratingStep == 1) {
            openUnlockActivity();
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
