/*
 * Shows one saved plan: a zoomable 2D thumbnail, an optional isometric line drawing of its scene,
 * its area and perimeter, and editable folder and plan names, and steps between plans of the same
 * folder. onCreate takes the plan from MyApp.currentPlan, builds the folder picker, buttons and
 * fields, and then passes the plan to showPlan, which the next and previous buttons also call.
 * showPlan sets this.plan and the single export entry and refreshes every view from it. Name edits
 * are written back at once through PlanStorage.savePlan. The 2D/3D control only shows or hides the
 * scene layer and returns to 2D when the plan has no reference point. onStart and onResume may add
 * a Play in-app review, an unlock or interstitial screen, or a prompt for a scanner app.
 */
package com.garnenor.camtoplanfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.shawnlin.numberpicker.NumberPicker;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.ar.AppUtils;
import app.ar.AwesomeEditTextLayout;
import app.ar.InAppBilling;
import app.ar.InterstitialAdHelper;
import app.ar.MarkerPoint;
import app.ar.RippleHelper;
import app.ar.TenjinTracker;

public class SketchActivity extends AppCompatActivity implements OnCheckedChangeListener {
    /**
     * Backs the folder picker: the picker value is an index into this list, and the formatter
     * reads names from it. Built in setupFolderPicker from all stored plans, plus one extra
     * new-folder entry, then sorted.
     */
    private ArrayList folders;
    private NumberPicker folderPicker;
    /**
     * Every stored plan, loaded once in setupFolderPicker. onResume reads its size to decide
     * whether to show the scanner prompt.
     */
    private ArrayList planList;
    /**
     * Plan name the thumbnail was last rendered with. The global-layout listener compares it with
     * plan.name to decide whether to redraw.
     */
    private String lastPlanName;
    private PlanDocument plan;
    private AwesomeEditTextLayout folderNameField;
    private RadioButton twoDRadioButton;
    private RadioButton threeDRadioButton;
    RelativeLayout sceneLayout;
    private LinearLayout sketchImageViewLayout;
    private LinearLayout metadataLayout;
    private AwesomeEditTextLayout planNameField;
    private boolean launchedFromArView;
    private boolean is3dMode;
    /**
     * Recomputed by updateSceneView for each shown plan. While true, onCheckedChanged refuses the
     * 3D choice.
     */
    private boolean threeDUnavailable;
    private RelativeLayout adMobLayout;
    private ArrayList exportList = new ArrayList();
    private ReviewInfo reviewInfo;
    private ReviewManager reviewManager;
    private boolean ratedOnStart;
    /**
     * Keeps maybeShowRatingAlert to one rating prompt per activity instance, even if the review
     * request completes again.
     */
    private boolean ratingAlertShown = false;
    InterstitialAdHelper adHelper;

    /**
     * With no ReviewInfo, goes straight to the unlock screen. Otherwise it starts the Play review
     * flow and opens the unlock screen only after that flow completes, so the two screens never
     * overlap.
     */
    private void displayGoogleRatingAlert() {
        if (null == this.reviewInfo) {
            AppUtils.logClickEvent("GoogleRating_null");
            AppUtils.logDebug("GoogleRating displayGoogleRatingAlert reviewInfo == null");
            if (null != MyApp.foldersActivity) {
                MyApp.premiumScreenSource = "sketch_post_rating";
                MyApp.foldersActivity.showUnlockScreen(this, false);
            }
        } else {
            AppUtils.logClickEvent("AlertsManager_displayAlert");
            AppUtils.logDebug("GoogleRating displayGoogleRatingAlert reviewInfo != null");

            // When the flow completes, the stored applicationRated flag is set. onStart reads that
            // flag on later visits and then skips loading the review flow.
            this.reviewManager.launchReviewFlow(this, this.reviewInfo).addOnCompleteListener(task -> {
                AppUtils.logClickEvent("AlertsManager_displayAlert_Completed");
                AppUtils.logDebug("GoogleRating displayGoogleRatingAlert Completed");
                if (null != MyApp.prefsEditor) {
                    MyApp.prefsEditor.putBoolean("applicationRated", true);
                    MyApp.prefsEditor.commit();
                }
                if (null != MyApp.foldersActivity) {
                    MyApp.premiumScreenSource = "sketch_post_rating2";
                    MyApp.foldersActivity.showUnlockScreen(this, false);
                }
            });
        }
    }

    private void findViews() {
        this.metadataLayout = findViewById(R.id.metadataLayout);
        this.sceneLayout = findViewById(R.id.sceneLayout);
        this.sketchImageViewLayout = findViewById(R.id.sketchImageViewLayout);
        this.twoDRadioButton = findViewById(R.id.twoDRadioButton);
        this.threeDRadioButton = findViewById(R.id.threeDRadioButton);
    }

    /**
     * Shows the previous/next bar only when the plan's folder (its client value) holds more than
     * one plan. This method never hides the bar, so the layout's own initial visibility applies
     * otherwise. Any failure while reading plans closes the activity.
     */
    private void updateNextPreviousVisibility() {
        if (this.plan == null) {
            AppUtils.logClickEvent("SketchActivity_finish7");
            finish();
        }
        try {
            boolean shouldBeVisible = true;
            ArrayList plans = PlanStorage.getPlansByLayout(this.plan.client);
            if (plans == null || plans.size() <= 1) {
                shouldBeVisible = false;
            }
            LinearLayout navLayout = findViewById(R.id.nextPreviousLayout);
            if (shouldBeVisible) {
                navLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            AppUtils.logClickEvent("SketchActivity_finish8");
            finish();
        }
    }

    /**
     * Uses the folder field's window token. Both name fields sit in the same window, so this also
     * closes a keyboard opened from the plan name field.
     */
    private void hideSoftKeyboard() {
        AppUtils.logDebug("hideSoftKeyboard()");
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(folderNameField.editText.getWindowToken(), 0);
    }

    /**
     * Treats the keyboard as open when the visible frame ends more than 100 dp above the root
     * view's bottom. Example: at density 2.75 the threshold is 275 px, so an 800 px gap counts as
     * open and a 48 px navigation bar does not.
     */
    private boolean isKeyboardShown(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        return ((float) (rootView.getBottom() - r.bottom)) > (100.0f * dm.density);
    }

    private void setupAdMobLayout() {
        if (MyApp.isFreeBuild && true || !MyApp.isFreeBuild) {
            return;
        }
        if (MyApp.isFreeBuild) {
            this.adMobLayout = findViewById(R.id.adMobLayout);
            runOnUiThread(() -> {});
        }
    }

    /**
     * Requests a review flow asynchronously. On success it stores the ReviewInfo and may show the
     * prompt at once; on failure it clears reviewInfo so displayGoogleRatingAlert takes its
     * no-review branch.
     */
    private void loadGoogleRatingInfo() {
        this.reviewManager = ReviewManagerFactory.create(this);
        this.reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                AppUtils.logDebug("GoogleRating loadGoogleRatingInfo Successful");
                this.reviewInfo = task.getResult();
                if (null != this.reviewInfo) {
                    AppUtils.logDebug("GoogleRating loadGoogleRatingInfo Successful reviewInfo.toString() " + this.reviewInfo.toString());
                    this.maybeShowRatingAlert();
                }
            } else {
                AppUtils.logDebug("GoogleRating loadGoogleRatingInfo NotSuccessful");
                this.reviewInfo = null;
            }
        });
    }

    /**
     * Shows the plan after the current one in the folder's ordered list, wrapping to the first.
     * Example: in A, B, C with C current, no item follows C, so nextPlan keeps its initial value
     * A. If the current code is not found, A is shown as well. The list must not be empty.
     */
    private void goToNextPlan() {
        ArrayList sortedPlans = PlanStorage.getPlansByLayout(this.plan.client);
        boolean doNext = false;
        PlanDocument nextPlan = (PlanDocument) sortedPlans.get(0);
        Iterator planIterator = sortedPlans.iterator();
        while (planIterator.hasNext()) {
            PlanDocument item = (PlanDocument) planIterator.next();
            if (doNext) {
                nextPlan = item;
                break;
            }
            if (item.code.equals(this.plan.code)) {
                doNext = true;
            }
        }
        if (nextPlan != null) {
            showPlan(nextPlan);
        }
    }

    /**
     * Keeps the last item seen before the current plan is reached. Example: in A, B, C with A
     * current, the loop breaks at once, so the initial value C is used (wrap-around); with C
     * current, the result is B.
     */
    private void goToPreviousPlan() {
        ArrayList sortedPlans = PlanStorage.getPlansByLayout(this.plan.client);
        PlanDocument previousPlan = (PlanDocument) sortedPlans.get(sortedPlans.size() - 1);
        Iterator planIterator = sortedPlans.iterator();
        while (planIterator.hasNext()) {
            PlanDocument item = (PlanDocument) planIterator.next();
            if (item.code.equals(this.plan.code)) {
                break;
            }
            previousPlan = item;
        }
        if (previousPlan != null) {
            showPlan(previousPlan);
        }
    }

    /**
     * The plan is assigned first because every update call reads this.plan. The scene is hidden
     * and the 2D button is checked last, so each shown plan opens in 2D.
     */
    private void showPlan(PlanDocument planToShow) {
        runOnUiThread(() -> {
            this.plan = planToShow;
            // Replaces the one entry that setupButtons added, so setupButtons must run before the
            // first showPlan. The ExportManager then exports the plan on screen.
            this.exportList.set(0, planToShow);
            this.updateSurfaceText();
            this.updateLengthText();
            this.updateOrientationIcon();
            this.updateFolderNameField();
            this.updatePlanNameField();
            AppUtils.logDebug("updateSketchImageView #1");
            this.updateSketchImageView();
            try {
                this.updateSceneView();
            } catch (Exception e1) {
                e1.printStackTrace();
                AppUtils.logClickEvent("SketchActivity_finish3");
                this.finish();
            }
            this.sceneLayout.setVisibility(View.INVISIBLE);
            this.toggleViewMode();
        });
    }

    private void toggleViewMode() {
        this.twoDRadioButton.toggle();
    }

    /**
     * Wires the icon-font buttons. Export gets one ExportManager that shares exportList with
     * showPlan; the previous and next buttons step through the folder's plans.
     */
    private void setupButtons() {
        TextView backButton = findViewById(R.id.sketchBackTextView);
        backButton.setTypeface(MyApp.iconFont);
        backButton.setText(Html.fromHtml("&#xf104;"));
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AppUtils.logClickEvent("SketchActivity_back");
                SketchActivity.this.onBackPressed();
            }
        });
        TextView exportButton = findViewById(R.id.exportTextView);
        exportButton.setTypeface(MyApp.iconFont);
        exportButton.setText(Html.fromHtml("&#xf1e0;"));
        final ExportManager exportManager = new ExportManager();
        // exportList holds the plan on screen; showPlan keeps it current.
        this.exportList.add(this.plan);
        exportManager.setData(this, this.exportList);
        exportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logClickEvent("SketchActivity_clickExport");
                exportManager.showExportDialog();
            }
        });
        TextView previousTextView = findViewById(R.id.previousTextView);
        TextView nextTextView = findViewById(R.id.nextTextView);
        previousTextView.setTypeface(MyApp.iconFont);
        nextTextView.setTypeface(MyApp.iconFont);
        previousTextView.setText(Html.fromHtml("&#xf053;"));
        nextTextView.setText(Html.fromHtml("&#xf054;"));
        // 1 is the right-to-left layout direction. The two chevron glyphs are swapped so that each
        // still points the way its button moves.
        if (getResources().getConfiguration().getLayoutDirection() == 1) {
            nextTextView.setText(Html.fromHtml("&#xf053;"));
            previousTextView.setText(Html.fromHtml("&#xf054;"));
        }
        previousTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AppUtils.logClickEvent("SketchActivity_clickPrevious");
                SketchActivity.this.goToPreviousPlan();
            }
        });
        nextTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AppUtils.logClickEvent("SketchActivity_clickNext");
                SketchActivity.this.goToNextPlan();
            }
        });
        RippleHelper.setRippleBackground(exportButton);
        RippleHelper.setRippleBackground(previousTextView);
        RippleHelper.setRippleBackground(nextTextView);
    }

    /**
     * Moves the plan into another folder by rewriting its client value and saving it. The field
     * shows the new name because the folder field has no text watcher that would save it again.
     */
    private void saveFolderName(String newDescription) {
        AppUtils.logDebug("saving folder name");
        this.folderNameField.editText.setText(newDescription);
        this.plan.client = newDescription;
        PlanStorage.savePlan(this.plan);
    }

    /**
     * Built as a picker trigger rather than a text input: lifting a finger closes the keyboard and
     * opens the folder picker on the plan's current folder.
     */
    private void setupFolderNameField() {
        this.folderNameField = new AwesomeEditTextLayout(this, "&#xf115;", "", false, false);
        applyFieldMargins(this.folderNameField);
        this.metadataLayout.addView(this.folderNameField);
        this.folderNameField.editText.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AppUtils.logClickEvent("SketchActivity_showPicker");
                    AppUtils.logDebug("folderNameEditText ACTION_UP");
                    SketchActivity.this.hideSoftKeyboard();
                    SketchActivity.this.folderPicker.setVisibility(View.VISIBLE);
                    // Counts the folders before the first one whose name equals plan.client, which
                    // gives that folder's picker index.
                    Iterator folderIterator = SketchActivity.this.folders.iterator();
                    boolean found = false;
                    int indexOfCurrentValue = 0;
                    while (folderIterator.hasNext() && !found) {
                        if (((SceneFolder) folderIterator.next()).name.equals(SketchActivity.this.plan.client)) {
                            found = true;
                        }
                        if (!found) {
                            indexOfCurrentValue++;
                        }
                    }

                    SketchActivity.this.folderPicker.setValue(indexOfCurrentValue);
                }
                // Returning false lets the EditText handle the touch as well.
                return false;
            }
        });
        this.folderNameField.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AppUtils.logDebug("folderNameEditText has gained focus");
                    return;
                }
                AppUtils.logDebug("folderNameEditText has lost focus");
                SketchActivity.this.hideSoftKeyboard();
            }
        });
    }

    /**
     * Loads all plans, groups them into folders, adds one unused "new folder" name so a plan can
     * be moved into a fresh folder, and configures the picker over that list. Choosing a value
     * saves the plan into that folder at once.
     */
    private void setupFolderPicker() {
        this.folderPicker = findViewById(R.id.folderPicker);
        this.folderPicker.setVisibility(View.GONE);
        this.planList = PlanStorage.loadAll();
        if (this.planList == null) {
            AppUtils.logClickEvent("SketchActivity_finish4");
            finish();
        }
        this.folders = FoldersListActivity.groupPlansIntoFolders(this.planList);
        if (this.folders == null) {
            AppUtils.logClickEvent("SketchActivity_finish5");
            finish();
        }
        String newFolderWord = getResources().getString(R.string.new_folder);
        String prefix = newFolderWord + " ";
        String newFolderName = prefix + "1";
        // The name ends up one past the highest numbered existing "new folder" name
        for (int m = 1; m < 1000; m++) {
            String candidateName = prefix + m;
            try {
                Iterator folderIterator = this.folders.iterator();
                while (folderIterator.hasNext()) {
                    // Every match overwrites the name. Example: with prefix 1 and prefix 3
                    // present, m = 1 sets prefix 2 and m = 3 sets prefix 4, so the result is
                    // prefix 4 and prefix 2 stays unused. Only numbers below 1000 are checked.
                    if (((SceneFolder) folderIterator.next()).name.equals(candidateName)) {
                        newFolderName = prefix + (m + 1);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                // On an error, a fixed suffix replaces the number so that a name is still
                // produced.
                newFolderName = prefix + " X";
                AppUtils.logClickEvent("SketchActivity_exc1");
            }
        }
        SceneFolder newSceneFolder = new SceneFolder();
        newSceneFolder.setNameAndItems(newFolderName, null);
        try {
            // The new folder is inserted first, and the sort then fixes its place, so the picker
            // index of every folder is only known after sorting.
            this.folders.add(0, newSceneFolder);
            Collections.sort(this.folders);
            // Black divider and selected text, and dark gray for the other values.
            this.folderPicker.setDividerColor(-16777216);
            this.folderPicker.setSelectedTextColor(-16777216);
            this.folderPicker.setTextColor(-12303292);
            this.folderPicker.setMinValue(0);
            // The range spans exactly the folders list, so each value maps to one folder through
            // the formatter.
            this.folderPicker.setMaxValue(this.folders.size() - 1);
            this.folderPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return ((SceneFolder) SketchActivity.this.folders.get(value)).name;
                }
            });
            // Scrolling stops at the first and last folder instead of cycling round.
            this.folderPicker.setWrapSelectorWheel(false);
            this.folderPicker.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logDebug("folderPicker onClick");
                }
            });
            this.folderPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    AppUtils.logDebug("folderPicker onScrollStateChange");
                    // 0 is the idle state: the picker hides itself once scrolling settles, and the
                    // value listener has already saved the choice.
                    if (scrollState == 0) {
                        AppUtils.logDebug("folderPicker onScrollStateChange IDLE");
                        SketchActivity.this.folderPicker.setVisibility(View.GONE);
                    }
                }
            });
            this.folderPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    AppUtils.logDebug("folderPicker onValueChange");
                    AppUtils.logClickEvent("SketchActivity_changedFolder");
                    // Reads the picker's current value rather than newVal. The index is valid only
                    // while folders keeps the sorted order that the range was built from.
                    int selectedIndex = picker.getValue();
                    SceneFolder selectedSceneFolder = (SceneFolder) SketchActivity.this.folders.get(selectedIndex);
                    SketchActivity.this.saveFolderName(selectedSceneFolder.name);
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
            AppUtils.logClickEvent("SketchActivity_finish6");
            finish();
        }
    }

    /**
     * Full width, wrapped height, and a 10-pixel margin on each side (raw pixels, not dp).
     */
    public static void applyFieldMargins(AwesomeEditTextLayout awesomeEditTextLayout) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.setMargins(10, 10, 10, 10);
        awesomeEditTextLayout.setLayoutParams(lp);
    }

    /**
     * Shows the plan shape's perimeter, formatted by MeasureUtils. Nothing changes when the view,
     * plan or shape is missing.
     */
    private void updateLengthText() {
        TextView lengthTextView = findViewById(R.id.lengthTextView);
        if (lengthTextView != null && this.plan != null && this.plan.plan != null) {
            lengthTextView.setText(MeasureUtils.formatLength(this.plan.plan.getPerimeter()));
        }
    }

    /**
     * Orientation 0 selects the horizontal arrow; any other value, or no plan, selects the
     * vertical one.
     */
    private void updateOrientationIcon() {
        ImageView orientationImageView = findViewById(R.id.orientationImageView);
        if (this.plan == null || this.plan.orientation != 0) {
            orientationImageView.setImageResource(R.drawable.v1_arrow);
        } else {
            orientationImageView.setImageResource(R.drawable.h1_arrow);
        }
    }

    /**
     * Each keystroke saves the name, while the thumbnail is re-rendered only after the keyboard
     * closes. Touching the field also closes the folder picker.
     */
    private void setupPlanNameField() {
        this.planNameField = new AwesomeEditTextLayout(this, "&#xf044;", "", true, false);
        applyFieldMargins(this.planNameField);
        this.metadataLayout.addView(this.planNameField);
        this.planNameField.editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AppUtils.logDebug(" planNameEditText ACTION_UP hidePicker");
                    AppUtils.logClickEvent("SketchActivity_hidePicker");
                    SketchActivity.this.folderPicker.setVisibility(View.GONE);
                }
                return false;
            }
        });
        this.planNameField.editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Empty text is never saved, so clearing the field keeps the last stored name.
                // setText from updatePlanNameField also fires this watcher, so showing a plan
                // saves its name again.
                if (SketchActivity.this.planNameField.editText.getText().length() > 0) {
                    SketchActivity.this.savePlanName(SketchActivity.this.planNameField.editText.getText().toString());
                }
            }
        });
        // Runs on every layout pass. The thumbnail is redrawn only after the keyboard closes and
        // only if the name changed since the last render. updateSketchImageView records
        // lastPlanName, so each change redraws once.
        this.planNameField.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (SketchActivity.this.isKeyboardShown(SketchActivity.this.planNameField.getRootView())) {
                    AppUtils.logDebug("planNameEditText keyboard UP");
                    return;
                }
                AppUtils.logDebug("planNameEditText keyboard DOWN");
                // plan.name holds the stripped form that savePlanName stored, so a change made
                // only of separators leaves it equal to lastPlanName and causes no redraw.
                if (!SketchActivity.this.plan.name.equals(SketchActivity.this.lastPlanName)) {
                    AppUtils.logDebug("updateSketchImageView #2");
                    SketchActivity.this.updateSketchImageView();
                }
            }
        });
        this.planNameField.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AppUtils.logDebug("planNameEditText gained focus");
                    return;
                }
                AppUtils.logDebug("planNameEditText has lost focus");
                SketchActivity.this.hideSoftKeyboard();
            }
        });
        this.planNameField.editText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to IME action Done (6) or Search (3), or to an Enter key press
                // (ACTION_DOWN 0, keycode 66). Any other action returns false and is left to the
                // default handling.
                if (actionId != 6 && actionId != 3 && (event == null || event.getAction() != 0 || event.getKeyCode() != 66)) {
                    return false;
                }
                SketchActivity.this.planNameField.editText.clearFocus();
                SketchActivity.this.hideSoftKeyboard();
                return true;
            }
        });
    }

    /**
     * The activity itself listens for the 2D/3D choice. -1 is white, passed with the red tint.
     */
    private void setupPerspectiveGroup() {
        SegmentedGroup perspectiveSegmentedGroup = findViewById(R.id.perspectiveSegmentedGroup);
        perspectiveSegmentedGroup.setOnCheckedChangeListener(this);
        perspectiveSegmentedGroup.setTintColor(Color.rgb(197, 43, 8), -1);
    }

    /**
     * The area line is shown only for a positive area. With no plan or no shape, the area stays 0
     * and the line is hidden.
     */
    private void updateSurfaceText() {
        float surfaceArea = 0.0f;
        TextView surfaceTextView = findViewById(R.id.surfaceTextView);
        if (!(this.plan == null || this.plan.plan == null)) {
            surfaceArea = this.plan.plan.getArea();
        }
        if (surfaceArea > 0.0f) {
            surfaceTextView.setVisibility(View.VISIBLE);
            surfaceTextView.setText(MeasureUtils.formatArea(surfaceArea));
            return;
        }
        surfaceTextView.setVisibility(View.GONE);
    }

    /**
     * Shows the prompt only when the sketch was opened from the AR view. The flag and the stored
     * timestamp are set before the dialog, so a repeated call does nothing.
     */
    private void maybeShowRatingAlert() {
        if (!this.launchedFromArView || this.ratingAlertShown) {
            return;
        }
        this.ratingAlertShown = true;
        AppUtils.saveTimestamp("lastRatingAlertDate");
        displayGoogleRatingAlert();
    }

    /**
     * Writes plan.client into the folder field. No watcher is attached there, so this only updates
     * the display.
     */
    private void updateFolderNameField() {
        if (this.plan != null) {
            String folderName = this.plan.client;
            this.folderNameField.editText.setText(folderName);
        }
    }

    /**
     * Stores the name with separators removed by MeasureUtils.stripSeparators, so the stored name
     * can differ from the field text.
     */
    private void savePlanName(String newName) {
        this.plan.name = MeasureUtils.stripSeparators(newName);
        PlanStorage.savePlan(this.plan);
    }

    private void updatePlanNameField() {
        if (this.plan != null) {
            String planName = this.plan.name;
            this.planNameField.editText.setText(planName);
        }
    }

    /**
     * A plan without real 3D points has no 3D view. Otherwise the plans of its scene, found as the
     * 3D DXF export finds them, are drawn between their real points in one fixed isometric view,
     * y up, replacing the view of the previous plan.
     */
    private void updateSceneView() {
        AppUtils.logDebug("SketchActivity updateSceneView()");
        this.threeDUnavailable = !this.plan.hasReferencePoint();
        this.sceneLayout.removeAllViews();
        if (this.threeDUnavailable) {
            return;
        }
        String sceneName = this.plan.notes;
        // An empty or missing notes value falls back to the plan's own code as the scene name.
        if (sceneName == null || sceneName.length() == 0) sceneName = this.plan.code;
        ArrayList<float[]> segments = new ArrayList<>();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Object o : PlanStorage.getPlansLinkedTo(sceneName)) {
            ArrayList<MarkerPoint> points = ((PlanDocument) o).plan.points;
            // Segments join consecutive points only; no closing segment is drawn from the last
            // point back to the first.
            for (int i = 0; i + 1 < points.size(); i++) {
                MarkerPoint start = points.get(i).realPoint;
                MarkerPoint end = points.get(i + 1).realPoint;
                // A flagged start point drops the segment that begins there.
                if (start.flagged) continue;
                // Projects each 3D point with screen x = (x + z) * 0.866 and screen y = (x - z) *
                // 0.5 - y. Example: (1, 0, 0) maps to (0.866, 0.5), and (0, 1, 0) maps to (0, -1),
                // which lies higher on the canvas because canvas y grows downward.
                float[] segment = {(start.x + start.z) * 0.866f, (start.x - start.z) * 0.5f - start.y,
                        (end.x + end.z) * 0.866f, (end.x - end.z) * 0.5f - end.y};
                segments.add(segment);
                minX = Math.min(minX, Math.min(segment[0], segment[2]));
                maxX = Math.max(maxX, Math.max(segment[0], segment[2]));
                minY = Math.min(minY, Math.min(segment[1], segment[3]));
                maxY = Math.max(maxY, Math.max(segment[1], segment[3]));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(4);
        // Fits the longer extent into 900 px. Example: extents of 4 by 2 give a scale of 225. The
        // 0.01 floor avoids division by zero when all points coincide; with no segments, only the
        // white bitmap is shown.
        float scale = 900 / Math.max(0.01f, Math.max(maxX - minX, maxY - minY));
        for (float[] segment : segments) {
            // The 62 px offset centres the 900 px drawing in the 1024 px bitmap, leaving 62 px on
            // each side of the longer axis.
            canvas.drawLine(62 + (segment[0] - minX) * scale, 62 + (segment[1] - minY) * scale,
                    62 + (segment[2] - minX) * scale, 62 + (segment[3] - minY) * scale, paint);
        }
        ImageView sceneView = new ImageView(this);
        sceneView.setImageBitmap(bitmap);
        this.sceneLayout.addView(sceneView, new RelativeLayout.LayoutParams(-1, -1));
    }

    /**
     * Records lastPlanName before rendering, so the layout listener sees the name as current.
     * Resetting the zoom makes each new thumbnail start unzoomed.
     */
    private void updateSketchImageView() {
        AppUtils.logDebug("SketchActivity updateSketchImageView()");
        TouchImageView sketchImageView = findViewById(R.id.sketchImageView);
        if (this.plan == null) {
            AppUtils.logDebug("planDocument_null_1");
            return;
        }
        this.lastPlanName = this.plan.name;
        Bitmap bitmap = this.plan.renderThumbnail();
        sketchImageView.setImageBitmap(bitmap);
        sketchImageView.resetZoom();
    }

    /**
     * Shown only once: the stored flag is set before the dialog appears. When prefs is null, the
     * check is skipped and the dialog can appear again. Confirming opens the Play Store page.
     */
    public void show3dScannerAlert() {
        if (null != MyApp.prefs && MyApp.prefs.getBoolean("3dScannerAlertShown", false)) {
            return;
        }
        if (null != MyApp.prefsEditor) {
            MyApp.prefsEditor.putBoolean("3dScannerAlertShown", true);
            MyApp.prefsEditor.commit();
        }
        AppUtils.logClickEvent("3dScannerAlert_show");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.try_3d_scanner).setCancelable(false).setPositiveButton("OK. " + getResources().getString(R.string.create_plan) + "!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AppUtils.logClickEvent("3dScannerAlert_ok");
                Intent goToMarket = new Intent("android.intent.action.VIEW");
                goToMarket.setData(Uri.parse("market://details?id=com.example.scanner"));
                SketchActivity.this.startActivity(goToMarket);
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AppUtils.logClickEvent("3dScannerAlert_no");
            }
        });
        builder.create().show();
    }

    /**
     * Only ACTION_DOWN is inspected. A tap outside the focused text field clears its focus and
     * closes the keyboard. A tap outside the visible picker hides it. The event is always passed
     * on, so the tap still reaches its target.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // getRawX and getRawY are screen coordinates, the same space as getGlobalVisibleRect,
            // so the hit tests compare like with like.
            if (this.folderPicker.getVisibility() == View.VISIBLE) {
                Rect outRect2 = new Rect();
                this.folderPicker.getGlobalVisibleRect(outRect2);
                if (!outRect2.contains((int) event.getRawX(), (int) event.getRawY())) {
                    this.folderPicker.setVisibility(View.GONE);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only shows or hides the scene layer built by updateSceneView; nothing is rebuilt on a
     * switch.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // With no 3D data, the selection is put back on 2D, so the 3D button cannot stay checked
        // for such a plan.
        if (this.threeDUnavailable) {
            AppUtils.showToast(this, "3D not available for this plan.");
            toggleViewMode();
            return;
        }
        switch (checkedId) {
            case R.id.threeDRadioButton:
                this.is3dMode = true;
                this.sceneLayout.setVisibility(View.VISIBLE);
                AppUtils.logClickEvent("SketchActivity_click3d");
                return;
            case R.id.twoDRadioButton:
                this.is3dMode = false;
                this.sceneLayout.setVisibility(View.INVISIBLE);
                AppUtils.logClickEvent("SketchActivity_click2d");
                return;
            default:
                return;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppUtils.logDebugTagged("Configuration Change", "Orientation: " + newConfig.orientation);
    }


    /**
     * Order matters: the plan must be set before setupButtons adds it to exportList. findViews
     * must run before the setups that use metadataLayout and the radio buttons. The picker and
     * both fields must exist before showPlan fills them. The intent must carry extras, or
     * getExtras() returns null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.logDebug("SketchActivity onCreate");
        AppUtils.logAnalyticsEvent("SketchActivity_onCreate");
        AppUtils.logPrefEvent("r3m46p");
        if (MyApp.isFreeBuild && false) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_sketch);
        AppUtils.applyWindowInsets(findViewById(R.id.sketchRootLayout));
        if (MyApp.isFreeBuild && MyApp.adsInitialized) {
            this.adHelper = new InterstitialAdHelper(this);
            setupAdMobLayout();
        }
        this.plan = MyApp.currentPlan;
        if (this.plan == null) {
            AppUtils.logClickEvent("SketchActivity_finish");
            finish();
        }
        this.launchedFromArView = getIntent().getExtras().getBoolean("sketchActivityLaunchedFromArView");
        findViews();
        // Also fills folders, which the folder field's touch listener needs later.
        setupFolderPicker();
        setupButtons();
        setupPerspectiveGroup();
        setupFolderNameField();
        setupPlanNameField();
        showPlan(this.plan);
        updateNextPreviousVisibility();
        toggleViewMode();
    }

    protected void onDestroy() {
        AppUtils.logDebug("SketchActivity onDestroy");
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes a visible folder picker first, and only then goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.folderPicker.getVisibility() == View.VISIBLE) {
            this.folderPicker.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        AppUtils.logDebug("SketchActivity onPause");
        AppUtils.logClickEvent("SketchActivity_onPause");
        super.onPause();
    }

    /**
     * A pending interstitial request is cleared before use, so it acts only once; it leads to the
     * scanner prompt only while MyApp.foldersActivity exists. Without such a request, the prompt
     * is offered when more than one plan is stored, and show3dScannerAlert still limits it to one
     * showing.
     */
    protected void onResume() {
        super.onResume();
        AppUtils.logDebug("SketchActivity_onResume");
        AppUtils.logClickEvent("SketchActivity_onResume");
        TenjinTracker.connectTenjin(this);
        MyApp.currentActivity = this;
        if (MyApp.shouldShowInterstitial) {
            MyApp.shouldShowInterstitial = false;
            if (null != MyApp.foldersActivity) {
                AppUtils.logDebug("SketchActivity_onResume showInterstitial");
                show3dScannerAlert();
            }
        } else if (this.planList != null && this.planList.size() > 1) {
            show3dScannerAlert();
        }
        InAppBilling.initBillingIfNeeded();
    }

    /**
     * A stored applicationRated flag leads straight to an interstitial and skips the review
     * request. Otherwise loadGoogleRatingInfo starts the asynchronous rating path.
     */
    protected void onStart() {
        super.onStart();
        if (MyApp.prefs.getBoolean("applicationRated", false)) {
            MyApp.premiumScreenSource = "sketch_open";
            MyApp.foldersActivity.showInterstitialForActivity(this, false);
            this.ratedOnStart = true;
            return;
        }
        loadGoogleRatingInfo();
    }

    protected void onStop() {
        AppUtils.logDebug("SketchActivity onStop");
        super.onStop();
    }
}
