/*
 * Runs an ARCore measuring screen where the user taps to place points and the points form a floor
 * outline and vertical walls. onResume checks the ARCore install and the camera permission. On the
 * first pass it also creates a session on the lowest-resolution 30 fps camera config and builds
 * the renderer surface, sensors and views. Taps and buttons do not change geometry directly; they
 * queue a tap or raise flags such as pendingUndo, pendingEndLine, startWallRequested and
 * endWallRequested on the ArRenderer. The public setters, updateButtons and updateDistance make
 * their view changes through runOnUiThread, so they can be called off the UI thread. Pressing OK
 * closes the current line, stores the outline and each finished wall as PlanDocument records, and
 * opens SketchActivity; leaving any other way finishes the activity in onStop.
 */
package com.garnenor.camtoplanfree;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Range;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.ar.core.ArCoreApk;
import com.google.ar.core.CameraConfig;
import com.google.ar.core.CameraConfigFilter;
import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.core.exceptions.UnavailableApkTooOldException;
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableSdkTooOldException;
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException;

import cb.AnchorWrapper;
import cb.LineSegment;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import androidx.core.content.ContextCompat;

import app.ar.AppUtils;
import app.ar.ArRenderer;
import app.ar.ArStopAlertView;
import app.ar.CompassSensor;
import app.ar.DisplayGeometryTracker;
import app.ar.InAppBilling;
import app.ar.RendererSurfaceView;
import app.ar.RippleHelper;
import app.ar.TenjinTracker;
import app.ar.ViewAnimator;

/**
 * Implements OnCheckedChangeListener to receive changes from the orientation segmented group,
 * which findViewsAndBind registers and which is only shown when globalMode is 2.
 */
public class HelloArActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private GLSurfaceView surfaceView;

    private GestureDetector gestureDetector;

    /**
     * Screen size in pixels, read once by readScreenSize during setup and used by
     * obtainCenterEvent; onConfigurationChanged does not re-read it.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Null until the first successful onResume creates it. onResume treats a non-null session as
     * "setup done" and from then on only resumes it.
     */
    private Session arSession;

    private boolean cameraReady = false;
    /**
     * Passed negated to requestInstall, so only the first call counts as user-requested. It is set
     * after INSTALL_REQUESTED and cleared again when ARCore is missing or its install was
     * declined.
     */
    private boolean arCoreInstallRequested;
    /**
     * Only created when compassEnabled is true, so every use of it checks for null first.
     */
    public CompassSensor compassHelper;
    public DisplayGeometryTracker displayGeometryTracker;

    /**
     * Created in setupRenderer during the first successful onResume. Tap handling, the OK buttons
     * and the wall checks all read their state from it.
     */
    private ArRenderer arScene = null;
    public boolean compassEnabled = true;

    private TextView distanceTextView;
    private TextView debugTextView;

    private ImageView cutLineImageView;
    private ImageView cancelLastPointImageView;
    private TextView errorsTextView;
    private TextView instructionsTextView;

    private TextView arOkTextView;
    private TextView arOk2TextView;

    private ImageView previewImageView;

    /**
     * Set by showQuitAlert. updatePreview pushes the latest preview bitmap into it while the
     * current line has more than two points.
     */
    private ArStopAlertView quitAlertView;

    private RelativeLayout arBarLayout;
    private RelativeLayout previewLayout;

    /**
     * Single taps only act once arScene.hasSentVibes is true. A tap then queues a tap with the
     * renderer, marks it as measuring and plays the alternating tap sound. Taps before that are
     * only logged.
     */
    private GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            AppUtils.logDebug("onSingleTapUp");

            AppUtils.logClickEvent("ArActivity_onSingleTapUp");

            if (arScene.hasSentVibes) {
                AppUtils.logClickEvent("ArActivity_onSingleTapUp_ok");
                AppUtils.logDebug("offerTap #2");
                arScene.queueTap(true);
                arScene.isMeasuring = true;

                playTapSound();
            }

            return true;
        }

        // Scrolls are consumed but do nothing, so dragging across the surface never places a
        // point.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Always claim the event stream
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

    };

    /**
     * Every touch on the surface goes to gestureDetector, and its result becomes the listener's
     * result. Because onDown returns true, ACTION_DOWN is claimed, so the surface keeps receiving
     * the rest of the gesture and onSingleTapUp can fire.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return gestureDetector.onTouchEvent(motionEvent);
        }
    };

    /**
     * Static, so the count runs across activity instances; only its parity matters, to choose
     * between the two hit players.
     */
    private static int tapCount = 0;

    /**
     * Both players are created in onCreate from the same resource. Consecutive taps use different
     * players, so a new tap sound can start while the previous one is still playing.
     */
    private static MediaPlayer hitSound;
    private static MediaPlayer hitSoundAlt;

    // Alternates between the two players
    public static void playTapSound() {
        // The count is incremented before the parity test. The first call makes it 1 (odd) and
        // plays hitSoundAlt; the second makes it 2 and plays hitSound. After onDestroy nulls the
        // players, the call does nothing.
        tapCount++;
        if (tapCount % 2 == 0) {
            if (hitSound != null) {
                hitSound.start();
            }
        } else {
            if (hitSoundAlt != null) {
                hitSoundAlt.start();
            }
        }
    }

    /**
     * Created in onCreate and played by playBell; released and nulled in onDestroy.
     */
    private static MediaPlayer bellSound;

    /**
     * Set by onOkClicked. onStop finishes the activity whenever this is still false, so only the
     * OK path survives a stop.
     */
    private boolean finishRequested;

    private static final String TAG = HelloArActivity.class.getSimpleName();

    /**
     * Read from the "globalMode" intent extra, defaulting to 0. Modes 0 and 2 store the floor
     * outline as the current plan, and mode 2 also shows the orientation group. Mode 1 makes the
     * first stored wall the current plan, and its OK check looks at the first wall's end anchor.
     */
    public int globalMode = 0;

    /**
     * Replaced in onCreate by the "folderTitle" extra, which is null when the extra is absent; it
     * is passed unchanged into every PlanDocument.
     */
    private String folderTitle = "";

    /**
     * Smallest scale factor of the pulse; collapse shrinks from 1 to this value and expand grows
     * from it back to 1.
     */
    float collapseScale = 0.5f;

    /**
     * The runnable is posted to the view, so it runs on the UI thread after onCreate has returned
     * rather than during setContentView.
     */
    private void setupMoveView() {

        final ImageView moveImageView = findViewById(R.id.moveImageView);
        moveImageView.post(new MoveImageRunnable(this, moveImageView));
    }

    /**
     * Does no undo itself; it only raises pendingUndo on arScene, and the point removal follows
     * from that flag.
     */
    private void cancelLastPoint() {
        AppUtils.logClickEvent("ArActivity_cancelLastPoint");

        arScene.pendingUndo = true;
    }

    /**
     * Runs on the UI thread and returns early when the button's visibility already matches
     * canShowOk. Logging and view changes therefore happen only on a change. In mode 2 the
     * orientation group is shown and hidden together with the OK button.
     */
    private void updateOkButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean shouldShow = canShowOk();
                if ((arOkTextView.getVisibility() == View.INVISIBLE && !shouldShow) ||
                        (arOkTextView.getVisibility() == View.VISIBLE && shouldShow)) {
                    return;
                }

                SegmentedGroup orientationSegmentedGroup = findViewById(R.id.orientationSegmentedGroup);
                if (shouldShow) {

                    AppUtils.logClickEvent("ArActivity_OkButton_Show");

                    arOkTextView.setTextColor(Color.BLACK);
                    arOkTextView.setEnabled(true);
                    arOkTextView.setVisibility(View.VISIBLE);

                    if (globalMode == 2) {
                        orientationSegmentedGroup.setVisibility(View.VISIBLE);
                    }
                } else {

                    AppUtils.logClickEvent("ArActivity_OkButton_Hide");

                    arOkTextView.setEnabled(false);
                    arOkTextView.setVisibility(View.INVISIBLE);
                    if (globalMode == 2) {
                        orientationSegmentedGroup.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Unlike the first OK button, this one is hidden with GONE, so it gives up its layout space.
     * Both buttons call the same onOkClicked.
     */
    private void updateOk2Button() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean shouldShow = canShowOk2();
                if ((arOk2TextView.getVisibility() == View.INVISIBLE && !shouldShow) ||
                        (arOk2TextView.getVisibility() == View.VISIBLE && shouldShow)) {
                    return;
                }

                if (shouldShow) {

                    AppUtils.logClickEvent("ArActivity_Ok2Button_Show");

                    arOk2TextView.setVisibility(View.VISIBLE);
                } else {
                    arOk2TextView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * CAMERA plus POST_NOTIFICATIONS, requested together. onCreate shrinks this to CAMERA alone
     * below API 33, where notifications need no runtime grant.
     */
    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.POST_NOTIFICATIONS
    };
    /**
     * False while the permission alert is open; onResume returns at once while it stays false.
     */
    private boolean permissionGranted = true;

    /**
     * The OK button sets the flag back and calls onResume directly. This re-runs the setup path,
     * which asks for the camera permission again if it is still missing.
     */
    private void showPermissionAlert(String s) {
        permissionGranted = false;
        String alertPermissionTitle = getResources().getString(R.string.permission_required);
        AppUtils.logClickEvent("Ar_displayPermissionAlert");


        new AlertDialog.Builder(this).setTitle(alertPermissionTitle).setMessage(s).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.logClickEvent("Ar_displayPermissionAlert_ok");

                (HelloArActivity.this).permissionGranted = true;
                (HelloArActivity.this).onResume();
            }
        }).create().show();
    }

    /**
     * Must run after setContentView, because it caches the views used by every setter. The debug
     * text and cross are only visible in MyApp.debugMode. The orientation group gets its listener
     * here and is removed from layout (GONE) unless the mode is 2.
     */
    private void findViewsAndBind() {
        distanceTextView = findViewById(R.id.distanceTextView);

        debugTextView = findViewById(R.id.debugTextView);
        setViewVisible(debugTextView, MyApp.debugMode);

        TextView crossTextView = findViewById(R.id.crossTextView);
        setViewVisible(crossTextView, MyApp.debugMode);

        cutLineImageView = findViewById(R.id.cutLineImageView);
        cancelLastPointImageView = findViewById(R.id.cancelLastPointImageView);
        instructionsTextView = findViewById(R.id.instructionsTextView);

        previewImageView = findViewById(R.id.previewImageView);

        arBarLayout = findViewById(R.id.arBarLayout);
        previewLayout = findViewById(R.id.previewLayout);

        arOkTextView = findViewById(R.id.arOkTextView);
        arOk2TextView = findViewById(R.id.arOk2TextView);

        RippleHelper.setRippleBackground(arOkTextView);
        RippleHelper.setRippleBackground(arOk2TextView);


        SegmentedGroup orientationSegmentedGroup = findViewById(R.id.orientationSegmentedGroup);
        orientationSegmentedGroup.setTintColor(Color.BLACK, Color.parseColor("#FFFF56"));
        orientationSegmentedGroup.setOnCheckedChangeListener(this);

        if (globalMode != 2) {
            orientationSegmentedGroup.setVisibility(View.GONE);
        }

        errorsTextView = findViewById(R.id.errorsTextView);
    }

    /**
     * Set by freezeDistance and cleared by unfreezeDistance from the Timer thread. While it is
     * true, updateDistance leaves the distance label unchanged.
     */
    boolean distanceFrozen = false;
    /**
     * Holds the distance text for 700 ms after a segment ends. Each call starts its own Timer, so
     * a second freeze within 700 ms does not extend the first; whichever timer fires first clears
     * the flag. The timer callback runs on the Timer's thread, not the UI thread, and then ends
     * that thread.
     */
    private void freezeDistance(String distanceStr){
        AppUtils.logDebug("freezeDistance");

        distanceFrozen = true;

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                unfreezeDistance();
                timer.cancel();
            }

        }, 700);
    }

    /**
     * Returns false at the first permission that is not granted. It returns true when every
     * permission is granted, when the array is empty, or when context or permissions is null.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * displayGeometryTracker must exist before CompassSensor, which takes it. Views are found
     * before listeners are set, because setClickListeners uses those fields. The screen size is
     * stored for obtainCenterEvent.
     */
    private void setupAr() {

        displayGeometryTracker = new DisplayGeometryTracker(this);

        // Initialize compass sensor
        if (compassEnabled) {
            compassHelper = new CompassSensor(this, displayGeometryTracker);
        }

        readScreenSize();

        findViewsAndBind();
        setClickListeners();
        // The preview, distance label and AR bar start hidden; updatePreview, setDistanceVisible
        // and setArBarVisible show them later.
        hideMainViews();
    }


    private void hideMainViews() {
        setPreviewVisible(false);
        setDistanceVisible(false);
        setViewVisible(arBarLayout, false);
    }

    /**
     * The surface is added with -1 (MATCH_PARENT) in both directions, so it fills fl_content. The
     * detector is created before the touch listener is attached, so touchListener never sees a
     * null gestureDetector. The method always returns true.
     */
    private boolean setupRenderer() {
        arScene = new ArRenderer(HelloArActivity.this, arSession);
        surfaceView = new RendererSurfaceView(this, arScene);
        FrameLayout fl_content = findViewById(R.id.fl_content);
        fl_content.addView(surfaceView, new FrameLayout.LayoutParams(-1, -1));

        gestureDetector = new GestureDetector(this, tapListener);
        surfaceView.setOnTouchListener(touchListener);
        return true;
    }

    /**
     * The values are pixels of the default display at setup time.
     */
    private void readScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * The first back press closes the quit alert if one is shown. Otherwise the current line is
     * turned into PlanLines. If it has more than two points, for example three, the quit alert
     * opens; with two points or fewer, no current line, or a PlanLines that threw, the activity
     * simply finishes.
     */
    private void handleBack() {
        LinearLayout quitAlertLayout = findViewById(R.id.quitAlertLayout);
        if (quitAlertLayout != null && quitAlertLayout.getChildCount() > 0) {
            AppUtils.logClickEvent("ArActivity_onBackPressed_remove");

            quitAlertLayout.removeAllViews();
            return;
        } else {
            AppUtils.logClickEvent("ArActivity_onBackPressed_else");

            if (arScene != null && arScene.currentAnchor != null && arScene.currentAnchor.line != null) {
                PlanLines lineHelper;
                try {
                    lineHelper = new PlanLines(globalMode, arScene.currentAnchor.line, arScene.currentAnchor.inWallMode);
                } catch (Exception e) {
                    lineHelper = null;
                }

                if (lineHelper != null && lineHelper.points != null && lineHelper.points.size() > 2) {
                    AppUtils.logClickEvent("ArActivity_onBackPressed_openQuit");

                    showQuitAlert();
                } else {
                    AppUtils.logClickEvent("ArActivity_onBackPressed_finish1");

                    finish();
                }
            } else {
                AppUtils.logClickEvent("ArActivity_onBackPressed_finish2");

                finish();
            }
        }
    }

    /**
     * Adds a new alert view each call. handleBack only calls it when the layout is empty, so the
     * back path keeps at most one alert at a time.
     */
    private void showQuitAlert() {
        LinearLayout quitAlertLayout = findViewById(R.id.quitAlertLayout);
        quitAlertView = new ArStopAlertView(HelloArActivity.this, this, quitAlertLayout);
        quitAlertLayout.addView(quitAlertView);
    }

    /**
     * Set just before SketchActivity starts, so onUserLeaveHint does not log that transition as a
     * home press.
     */
    private boolean openingSketch = false;
    private boolean pendingAlert = false;

    /**
     * The floor outline comes from arScene.groundGroup. Each vertical wall whose end is placed
     * becomes its own plan of type 1 linked to the floor plan. MyApp.currentPlan is then set and
     * SketchActivity is started with this activity finished. This must run after the current line
     * is closed, which onOkClicked does first.
     */
    private void openSketchActivity() {

        AppUtils.logClickEvent("ArActivity_openSketchActivity");
        AppUtils.logClickEvent("ArActivity_openSketchActivityM" + globalMode);

        PlanLines linesHelper = new PlanLines(globalMode, arScene.groundGroup, false);


        String planName = PlanStorage.newPlanName(this);
        String currentDate = AppUtils.getTimestamp();
        AppUtils.logDebug("currentDate " + currentDate);

        // North offset is compass azimuth minus the first line's angle, for example 90 - 30 = 60;
        // it stays 0 when there is no compass or the magnetic field is not valid.
        float northAngle = 0;
        if (compassHelper != null && compassHelper.isValidMagneticField()) {
            northAngle = compassHelper.azimuth - linesHelper.firstLineAngle;

            AppUtils.logDebug("angleDebug HelloArActivity northAngle " + northAngle
                    + " compassHelper.averageNorthAngle  " + compassHelper.azimuth +
                    " linesHelper.firstLineAngle " + linesHelper.firstLineAngle
            );
        }


        PlanDocument currentPlan = new PlanDocument(AppUtils.getTimestamp(), planName, folderTitle,
                linesHelper, currentDate, 0, "", -1, northAngle);

        // In mode 1 the floor plan is built but not stored; its code is still used as the parent
        // of each wall below.
        if (globalMode == 0 || globalMode == 2) {
            PlanStorage.addPlan(currentPlan);
        }

        PlanDocument firstWallPlan = null;

        // Starts at -1 and is incremented before the skip test, so it counts skipped walls too. A
        // stored wall's index is therefore its position in verticalWalls.
        int index = -1;

        // we save each vertical walls
        for (LineSegment lineSegment : arScene.verticalWalls) {
            index++;
            // skip walls whose second point is not an end point yet
            if (lineSegment.innerAnchors.size() < 2 ||
                    (lineSegment.innerAnchors.size() == 2 && !lineSegment.innerAnchors.get(1).endLine)) {
                continue;
            }
            PlanLines wallLines = new PlanLines(globalMode, lineSegment, true);

            // Walls are stored with a north angle of 0; only the floor plan carries the compass
            // offset.
            float wallNorthAngle = 0;


            String wallPlanName = PlanStorage.newPlanName(this);
            String wallDate = AppUtils.getTimestamp();
            AppUtils.logDebug("currentDate " + wallDate);


            PlanDocument wallPlan = new PlanDocument(wallDate, wallPlanName, folderTitle,
                    wallLines, wallDate, 1,
                    currentPlan.code, index, wallNorthAngle);

            PlanStorage.addPlan(wallPlan);

            if (firstWallPlan == null) {
                firstWallPlan = wallPlan;
            }
        }

        // In mode 1 the first stored wall becomes current; it stays null if every wall was
        // skipped.
        if (globalMode == 0 || globalMode == 2) {
            MyApp.currentPlan = currentPlan;
        } else {
            MyApp.currentPlan = firstWallPlan;
        }
        Intent intent = new Intent(this, SketchActivity.class);

        intent.putExtra("sketchActivityLaunchedFromArView", true);
        // Set before startActivity so that the leave hint fired by this transition is recognised
        // as opening the sketch.
        openingSketch = true;
        startActivity(intent);
        // onOkClicked has already set finishRequested, so the onStop that follows this finish does
        // not call finish a second time.
        finish();
    }

    ViewAnimator viewAnimator;

    /**
     * A new ViewAnimator is created per click only to pulse the tapped icon. Both OK buttons lead
     * to the same onOkClicked.
     */
    private void setClickListeners() {
        cutLineImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ViewAnimator(cutLineImageView).pulseView();
                cutLine();
            }
        });

        cancelLastPointImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ViewAnimator(cancelLastPointImageView).pulseView();
                cancelLastPoint();
            }
        });

        arOkTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClicked();
            }
        });

        arOk2TextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClicked();
            }
        });
    }

    /**
     * Mode 1 uses the same rule as canShowOk: the first wall needs a second inner anchor that ends
     * the line. Modes 0 and 2 need at least two walls, and then either the second wall's end
     * placed by a user click or a third wall. For example, two walls whose second end was not
     * clicked give false, and three walls give true. Any other mode gives false.
     */
    private boolean canShowOk2() {
        if (arScene.verticalWalls == null || arScene.verticalWalls.size() <= 0) {
            return false;
        }

        if (globalMode == 1) {
            try {
                LineSegment firstWall = arScene.verticalWalls.get(0);
                if (firstWall.innerAnchors.size() > 1
                        && firstWall.innerAnchors.get(1).endLine) {
                    return true;
                }

            } catch (Exception e) {
                AppUtils.logClickEvent("ArActivity_exc_okBtn2");

                return false;
            }

        } else if (globalMode == 0 || globalMode == 2) {

            if (arScene.verticalWalls.size() > 1) {
                LineSegment firstWall;
                try {
                    firstWall = arScene.verticalWalls.get(1);

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                if (firstWall != null
                        && firstWall.end != null
                        && firstWall.end.userClick) {
                    return true;
                }
                if (arScene.verticalWalls.size() > 2) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Modes 0 and 2 need only the first wall's end placed by a user click, or any second wall. The
     * first OK button therefore appears one wall earlier than the second. An exception in that
     * branch is printed and the method falls through to false.
     */
    private boolean canShowOk() {
        if (arScene.verticalWalls == null || arScene.verticalWalls.size() <= 0) {
            return false;
        }

        if (globalMode == 1) {

            try {
                LineSegment firstWall = arScene.verticalWalls.get(0);
                if (firstWall.innerAnchors.size() > 1
                        && firstWall.innerAnchors.get(1).endLine) {
                    return true;
                }

            } catch (Exception e) {
                AppUtils.logClickEvent("ArActivity_exc_okBtn");

                return false;
            }
        } else if (globalMode == 0 || globalMode == 2) {

            try {
                LineSegment firstWall = arScene.verticalWalls.get(0);
                if (firstWall != null
                        && firstWall.end != null
                        && firstWall.end.userClick) {
                    return true;
                }
                if (arScene.verticalWalls.size() > 1) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Looks the layout up by id on each call; the visibility change itself is posted to the UI
     * thread by setViewVisible.
     */
    private void setPreviewVisible(boolean visible) {
        RelativeLayout previewLayout = findViewById(R.id.previewLayout);
        setViewVisible(previewLayout, visible);
    }

    /**
     * Runs on the freeze Timer's thread; after it, updateDistance writes the label again.
     */
    private void unfreezeDistance() {
        AppUtils.logDebug("unfreezeDistance");
        distanceFrozen = false;
    }

    /**
     * Builds an ACTION_DOWN at the screen center with both times set to now and no meta state. For
     * example, 1080x2160 gives (540, 1080); odd sizes round down through integer division. The
     * event comes from MotionEvent's pool, and whoever takes it should recycle it.
     */
    public MotionEvent obtainCenterEvent() {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, screenWidth / 2, screenHeight / 2, 0);
    }

    /**
     * PlanLines is built on the calling thread, but the bitmap is drawn and set on the UI thread.
     * With no current line, only the preview is hidden.
     */
    private void updatePreview() {
        if (arScene == null
                || arScene.currentAnchor == null
                || arScene.currentAnchor.line == null) {

            setPreviewVisible(false);
            return;
        }

        final PlanLines previewLineHelper = new PlanLines(globalMode, arScene.currentAnchor.line, arScene.currentAnchor.inWallMode);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = previewLineHelper.getImageWithMeasures(true, true);
                previewImageView.setImageBitmap(bitmap);

                // The quit alert's preview is refreshed while the line has more than two points.
                // Otherwise any open alert is removed, so undoing down to two points closes it.
                if (quitAlertView != null && previewLineHelper.points.size() > 2) {
                    quitAlertView.setPreviewImage(bitmap);
                } else {
                    LinearLayout quitAlertLayout = findViewById(R.id.quitAlertLayout);
                    if (quitAlertLayout != null && quitAlertLayout.getChildCount() > 0) {
                        quitAlertLayout.removeAllViews();
                    }
                }
            }
        });

        // The preview is shown once the current segment has more than one anchor
        if (arScene.currentAnchor.line.innerAnchors.size() > 1) {
            setPreviewVisible(true);
        } else {
            setPreviewVisible(false);
        }


    }

    /**
     * runOnUiThread runs the update at once when already on the UI thread and posts it otherwise,
     * so this is callable from any thread.
     */
    private void setTextOnUi(final TextView view, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setText(text);
            }
        });
    }

    /**
     * Hides the distance label and only raises pendingEndLine; closing the line follows from that
     * flag on arScene.
     */
    public void cutLine() {
        AppUtils.logClickEvent("ArActivity_cutLine");

        setDistanceVisible(false);

        arScene.pendingEndLine = true;
    }

    public void updateButtons() {
        updateOkButton();
        updateOk2Button();
    }

    /**
     * finishRequested is set before the null check, so even when there is no anchor, the next
     * onStop no longer finishes the activity.
     */
    public void onOkClicked() {

        finishRequested = true;

        if (arScene.currentAnchor == null) {
            return;
        }

        // An open line is closed and its moving segment cancelled before openSketchActivity reads
        // the walls, so the stored geometry ends at the last placed point.
        if (!arScene.currentAnchor.endLine) {
            // than we have to set the last flag as "endLine"
            arScene.setLastFlagAsEndLine();
            arScene.cancelMovingLine();
        }
        openSketchActivity();
    }

    public void playBell() {
        if (bellSound != null) {
            bellSound.start();
        }
    }

    public void resetPulse() {
        viewAnimator.resetViewState();
    }

    public void setArBarVisible(boolean visible) {
        AppUtils.logDebug("showArBarLayout " + visible);
        setViewVisible(arBarLayout, visible);
    }

    /**
     * Pulses without end: collapse shrinks the view to collapseScale over 250 ms, and its end
     * starts expand, whose end starts collapse again. The pivot is the view's center in pixels;
     * for example, a 200x100 view scales about (100, 50). The loop stops only when the view's
     * animation is cleared.
     */
    public void collapse(final View v) {
        Animation anim = new ScaleAnimation(
                1f, collapseScale, // Start and end values for the X axis scaling
                1f, collapseScale, // Start and end values for the Y axis scaling
                v.getWidth() / 2, // Pivot point of X scaling
                v.getHeight() / 2); // Pivot point of Y scaling
        anim.setDuration(250);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                expand(v);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(anim);
    }

    /**
     * Looks the view up by id each time instead of using the cutLineImageView field; both refer to
     * the same layout id.
     */
    public void setCutLineVisible(boolean visible) {
        ImageView cutLineImageView = findViewById(R.id.cutLineImageView);
        setViewVisible(cutLineImageView, visible);
    }

    public void setDistanceVisible(boolean visible) {
        setViewVisible(distanceTextView, visible);
    }

    public void expand(final View v) {
        Animation anim = new ScaleAnimation(
                collapseScale, 1f, // Start and end values for the X axis scaling
                collapseScale, 1f, // Start and end values for the Y axis scaling
                v.getWidth() / 2, // Pivot point of X scaling
                v.getHeight() / 2); // Pivot point of Y scaling
        anim.setDuration(250);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                collapse(v);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(anim);
    }

    /**
     * Errors and instructions are kept mutually exclusive: showing one hides the other.
     */
    public void setErrorsVisible(boolean visible) {
        setViewVisible(errorsTextView, visible);
        setViewVisible(instructionsTextView, !visible);
    }

    public void setInstructionsVisible(boolean visible) {
        setViewVisible(instructionsTextView, visible);
    }

    public void showTutoLabel() {
        setInstructionsVisible(true);
        setInstructionText(getResources().getString(R.string.RootCtrl_verticalTutoLabel));
    }

    public void showYouCanMessage() {

        setInstructionsVisible(true);
        setInstructionText(AppUtils.getStringByName("RootCtrl_verticalYouCanMsg"));
    }

    /**
     * Re-attaches the click listener on every call; tapping the tutorial calls this method with
     * false, which hides it.
     */
    public void setTutoVisible(boolean visible) {

        RelativeLayout tutoLayout = findViewById(R.id.tutoLayout);

        tutoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTutoVisible(false);
            }
        });
        setViewVisible(tutoLayout, visible);
    }

    /**
     * Hidden views use INVISIBLE, so they keep their layout space. The change is posted to the UI
     * thread, so render or timer threads can call this.
     */
    public void setViewVisible(final View view, final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int visibility;
                if (visible) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.INVISIBLE;
                }

                view.setVisibility(visibility);
                view.requestLayout();
            }
        });
    }

    /**
     * The Handler binds to the calling thread's Looper, so this must be called on a Looper thread
     * such as the UI thread. The line is cut at once, and 60 ms later startWallRequested is
     * raised, so the two flags are not set in the same moment.
     */
    public void scheduleVerticalCut() {
        final Handler handler = new Handler();
        cutLine();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                arScene.startWallRequested = true;
            }
        }, 60);
    }

    public void setDebugText(String debugText) {
        setTextOnUi(debugTextView, debugText);
    }

    // region Overrides

    @Override
    public void onBackPressed() {
        AppUtils.logClickEvent("ArActivity_onBackPressed");

        handleBack();
    }

    /**
     * The vertical choice cuts the line and requests a new wall. The horizontal choice cuts only
     * when there is no current anchor, it already ends a line, or it was not placed by a user
     * click; 60 ms later it requests the wall's end. Any other id is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        final Handler handler = new Handler();

        if (checkedId == R.id.verticalRadioButton) {
            scheduleVerticalCut();
        } else if (checkedId == R.id.horizontalRadioButton) {
            if (arScene.currentAnchor == null ||
                    arScene.currentAnchor.endLine ||
                    !arScene.currentAnchor.userClick) {

                cutLine();
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    arScene.endWallRequested = true;
                }
            }, 60);
        }
    }

    /**
     * Only logs the new orientation; the stored screen size and views are left as they were.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String orientation = "Orientation: " + newConfig.orientation; // To see the values of the screen orientation
        AppUtils.logDebugTagged("Configuration Change", orientation);
    }

    /**
     * Only layout, permissions list, sounds and intent data are set up here; the AR session,
     * renderer and views are built later in onResume. MediaPlayer.create returns null when it
     * fails, and the sound methods check for that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        AppUtils.logClickEvent("ArActivity_onCreate");

        AppUtils.applyWindowInsets(findViewById(R.id.mainLayout));


        // Below API 33 POST_NOTIFICATIONS is not a runtime permission, so only the camera is
        // requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            cameraPermissions = new String[]{
                    Manifest.permission.CAMERA
            };
        }

        bellSound = MediaPlayer.create(this, R.raw.bell_transition);
        hitSound = MediaPlayer.create(this, R.raw.hit_with_club_short_3c);
        hitSoundAlt = MediaPlayer.create(this, R.raw.hit_with_club_short_3c);

        Intent intent = getIntent();

        // Read before any view binding, because findViewsAndBind and the OK logic branch on it.
        globalMode = intent.getIntExtra("globalMode", 0);
        folderTitle = intent.getStringExtra("folderTitle");


        setupMoveView();


    }

    /**
     * The session is closed and the players released after the renderer's ticker stops. The static
     * references are nulled so that playTapSound and playBell become no-ops instead of touching
     * released players.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (arScene != null) {
            arScene.stopTicker();
        }
        // The session holds the camera, and the players their sounds, until released.
        if (arSession != null) {
            arSession.close();
        }
        for (MediaPlayer player : new MediaPlayer[]{bellSound, hitSound, hitSoundAlt}) {
            if (player != null) {
                player.release();
            }
        }
        bellSound = hitSound = hitSoundAlt = null;
    }

    /**
     * Sensors stop first, then the GL surface pauses, and the session is paused last. onResume's
     * else branch restarts the same parts in the opposite order.
     */
    @Override
    public void onPause() {

        super.onPause();
        AppUtils.logDebug("HelloArActivity onPause #1");

        AppUtils.logClickEvent("ArActivity_onPause");

        if (compassHelper != null) {
            compassHelper.stop();
        }
        if (displayGeometryTracker != null) {
            displayGeometryTracker.stopListening();
        }

        AppUtils.logDebug("HelloArActivity onPause #2");
        if (surfaceView != null) {
            surfaceView.onPause();
        }

        AppUtils.logDebug("HelloArActivity onPause #3");
        if (arSession != null) {
            arSession.pause();
        }

        AppUtils.logDebug("HelloArActivity onPause #4");
    }


    /**
     * Request code 1 matches both requests made in onResume. Only a denied camera permission opens
     * the alert; a denied notification permission is ignored. When the camera is granted, nothing
     * happens here, and setup continues on the onResume that follows the permission dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED
                        && !permission.equals(Manifest.permission.POST_NOTIFICATIONS)
                        && permission.equals(Manifest.permission.CAMERA)) {
                    showPermissionAlert(getResources().getString(R.string.cam_required));
                    return;
                }
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.logClickEvent("ArActivity_onResume");

        // Stops here while the permission alert is open, so no setup or resume runs behind it.
        if (!permissionGranted) {
            return;
        }

        TenjinTracker.connectTenjin(this);


        // Session setup runs only while arSession is null, so it happens once per activity
        // instance. onStop finishes the activity unless OK was pressed, so a later resume follows
        // a pause alone, and restarts what onPause stopped.
        if (arSession == null) {
            Exception exception = null;
            String message = null;
            try {
                // Ensure a supported device and request installation if needed.
                switch (ArCoreApk.getInstance().requestInstall(this, !arCoreInstallRequested)) {
                    // Returns so that the ARCore install flow can run; when it comes back,
                    // onResume calls requestInstall again, this time not user-requested.
                    case INSTALL_REQUESTED:
                        AppUtils.logClickEvent("Ar_arcore_requested");

                        arCoreInstallRequested = true;
                        return;
                    case INSTALLED:

                        AppUtils.logClickEvent("Ar_arcore_ok");

                        break;
                }
                String[] arCameraPermission = {
                        Manifest.permission.CAMERA
                };
                // Asks for the whole cameraPermissions set, which on API 33+ includes
                // notifications, and returns. Setup resumes on a later onResume once the camera is
                // granted.
                if (!hasPermissions(this, arCameraPermission)) {
                    ActivityCompat.requestPermissions(this, cameraPermissions, 1);
                    return;
                }

                if (!hasPermissions(this, arCameraPermission)) {
                    ActivityCompat.requestPermissions(this, arCameraPermission, 1);
                    return;
                }

                AppUtils.logDebug("onResume #1");


                // Session creation throws the Unavailable exceptions handled below when ARCore or
                // the device is not usable.
                arSession = new Session(this);

                // 1. Définition de nos critères
                CameraConfigFilter cameraConfigFilter = new CameraConfigFilter(arSession);
                cameraConfigFilter.setTargetFps(EnumSet.of(CameraConfig.TargetFps.TARGET_FPS_30));
                cameraConfigFilter.setDepthSensorUsage(EnumSet.of(CameraConfig.DepthSensorUsage.DO_NOT_USE));

                // 2. Récupération brute des résultats
                List<CameraConfig> supportedConfigs = new ArrayList<>(arSession.getSupportedCameraConfigs(cameraConfigFilter));

                // When no config matches the 30 fps, no-depth filter, the session keeps its own
                // default camera config.
                if (!supportedConfigs.isEmpty()) {
                    // 3. Sauvegarde de la valeur par défaut
                    CameraConfig defaultConfig = supportedConfigs.get(0);

                    AppUtils.logDebug("Résolution AVANT TRI - Config[0]: " +
                            defaultConfig.getImageSize().getWidth() + "x" + defaultConfig.getImageSize().getHeight());

                    // 4. Le Tri Ascendant
                    Collections.sort(supportedConfigs, (left, right) ->
                            Integer.compare(left.getImageSize().getWidth() * left.getImageSize().getHeight(),
                                    right.getImageSize().getWidth() * right.getImageSize().getHeight()));

                    // 5. Vérification
                    CameraConfig firstConfigAfterSort = supportedConfigs.get(0);
                    AppUtils.logDebug("Résolution APRÈS TRI - Config[0]: " +
                            firstConfigAfterSort.getImageSize().getWidth() + "x" + firstConfigAfterSort.getImageSize().getHeight());

                    // A reference comparison: it is equal only when the smallest config was
                    // already first in ARCore's list.
                    if (defaultConfig != firstConfigAfterSort) {
                        AppUtils.logDebug("Résolution SUCCÈS : Une résolution plus basse a été sélectionnée !");
                    } else {
                        AppUtils.logDebug("Résolution INFO : La résolution par défaut était déjà la plus basse.");
                    }

                    // 6. Application de la nouvelle configuration à la session
                    arSession.setCameraConfig(firstConfigAfterSort);
                }

                // Only horizontal planes are searched, depth is off, and the torch is switched on.
                // BLOCKING update mode makes each session update wait for a new camera frame.
                Config config = new Config(arSession);
                config.setFocusMode(Config.FocusMode.AUTO);
                config.setDepthMode(Config.DepthMode.DISABLED);
                config.setPlaneFindingMode(Config.PlaneFindingMode.HORIZONTAL);
                config.setLightEstimationMode(Config.LightEstimationMode.ENVIRONMENTAL_HDR);
                config.setCloudAnchorMode(Config.CloudAnchorMode.DISABLED);
                config.setUpdateMode(Config.UpdateMode.BLOCKING);
                config.setFlashMode(Config.FlashMode.TORCH);
                arSession.configure(config);

                // --- DÉBUT DU CONTRÔLE ANTI-ANOMALIE ---
                if (MyApp.debugMode) {
                    // 1. Vérification du taux de rafraîchissement (FPS)
                    Range<Integer> fpsRange = arSession.getCameraConfig().getFpsRange();
                    AppUtils.logDebug("FPS Cible configuré par ARCore : " + fpsRange.getLower() + " - " + fpsRange.getUpper());

                    // 2. Vérification de l'API de profondeur (Depth)
                    Config currentConfig = arSession.getConfig();
                    if (currentConfig.getDepthMode() == Config.DepthMode.DISABLED) {
                        AppUtils.logDebugTagged("ARCore_Debug", "✅ SUCCÈS : L'API Depth est bien DÉSACTIVÉE.");
                    } else {
                        AppUtils.logDebugTagged("ARCore_Debug", "❌ ATTENTION : L'API Depth est toujours ACTIVE (" + currentConfig.getDepthMode() + ")");
                    }
                }
                // --- FIN DU CONTRÔLE ANTI-ANOMALIE ---

                if (arSession != null) {
                    AppUtils.logClickEvent("ArActivity_mSession_resume");

                    // setupRenderer must run first, because the renderer needs arSession. setupAr
                    // creates displayGeometryTracker, which is started below.
                    setupRenderer();
                    setupAr();

                    // A failed resume is reported, but setup goes on: the surface and display
                    // tracker are still started below.
                    try {
                        arSession.resume();

                        AppUtils.logDebug("mSession.update/resume resume");
                    } catch (CameraNotAvailableException e) {
                        e.printStackTrace();

                        AppUtils.logClickEvent("ArActivity_sessionResume_exc");
                        AppUtils.reportCrash(e);
                    } catch (Exception e2) {
                        AppUtils.logClickEvent("ArActivity_sessionResume_exc2");
                        AppUtils.reportCrash(e2);
                    }
                }

                surfaceView.onResume();
                displayGeometryTracker.startListening();

            } catch (UnavailableArcoreNotInstalledException
                     | UnavailableUserDeclinedInstallationException e) {
                AppUtils.logDebug("onResume #6 EXC");
                AppUtils.logClickEvent("isARCoreAvailable_install");

                arCoreInstallRequested = false;
                AppUtils.showToast(this, "Please install ARCore");
                onResume();
                return;
            } catch (UnavailableApkTooOldException e) {
                exception = e;
                message = "Please update ARCore";

                AppUtils.logDebug("onResume #7 EXC");
                AppUtils.logClickEvent("isARCoreAvailable_updateARCore");
            } catch (UnavailableSdkTooOldException e) {
                exception = e;
                message = "Please update this app";

                AppUtils.logDebug("onResume #8 EXC");
                AppUtils.logClickEvent("isARCoreAvailable_update_app");
            } catch (UnavailableDeviceNotCompatibleException e) {
                exception = e;
                message = "This device does not support AR";

                AppUtils.logDebug("onResume #9 EXC");
                AppUtils.logClickEvent("ArActivity_requestInstall_ex1");

                AppUtils.showToast(this, "This device does not support AR");
                finish();
            } catch (Exception e) {
                exception = e;
                message = "Failed to create AR session";

                AppUtils.logDebug("onResume #10 EXC");
                AppUtils.logClickEvent("Ar_session_failed");

                AppUtils.showToast(this, "Failed to create AR session");
                finish();
            }

            // Any stored message means setup did not complete, so the compass is not started and
            // billing is not initialised on this pass.
            if (message != null) {
                AppUtils.showToast(this, message);
                Log.e(TAG, "Exception creating session", exception);
                return;
            }

            if (compassHelper != null) {
                compassHelper.start();
            }
        } else {
            try {
                arSession.resume();
            } catch (CameraNotAvailableException e) {
                AppUtils.reportCrash(e);
            }
            surfaceView.onResume();
            displayGeometryTracker.startListening();
            if (compassHelper != null) {
                compassHelper.start();
            }
        }

        // Called on every resume that gets past the permission and session checks.
        InAppBilling.initBillingIfNeeded();
    }

    /**
     * Any stop not caused by OK ends the screen, so going home or to another app closes the AR
     * session instead of keeping it for later.
     */
    @Override
    public void onStop() {
        super.onStop();
        AppUtils.logDebug("HelloArActivity onStop");
        AppUtils.logClickEvent("ArActivity_onStop");

        if (!finishRequested) {
            AppUtils.logClickEvent("ArActivity_finish");
            finish();
        }
    }


    /**
     * Only logs; the home press is recorded unless the sketch is being opened.
     */
    @Override
    protected void onUserLeaveHint() {
        AppUtils.logDebug("onUserLeaveHint");

        if (!openingSketch) {
            AppUtils.logDebug("onUserLeaveHint_onHomePressed");
            AppUtils.logClickEvent("ArActivity_onHomePressed");

        }
    }

    /**
     * Immersive sticky fullscreen and keep-screen-on are re-applied each time the window regains
     * focus, not just once at start.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    // endregion

    public void updateDistance(ArrayList<AnchorWrapper> allAnchors) {

        // Shown when the list is null or has fewer than two anchors, for example "0.00" followed
        // by the current unit.
        String distanceStr = "0.00 " + MeasureUtils.getUnit();

        // The distance is between the last two anchors. When the last one ends a line,
        // freezeDistance sets the flag before the check below, so this call does not write its own
        // value; the label keeps its previous text for 700 ms.
        if (allAnchors != null && allAnchors.size() > 1) {
            AnchorWrapper lastAnchor = allAnchors.get(allAnchors.size() - 1);
            AnchorWrapper secondToLastAnchor = allAnchors.get(allAnchors.size() - 2);

            distanceStr = MeasureUtils.formatLength(MeasureUtils.anchorDistance(lastAnchor, secondToLastAnchor));

            if (lastAnchor.endLine) {
                freezeDistance(distanceStr);
            }
        }

        if (!distanceFrozen) {
            setTextOnUi(distanceTextView, distanceStr);
        }

        // The preview is refreshed on every call, including while the distance label is frozen.
        updatePreview();
    }

    /**
     * Posted to the UI thread, like every other text setter here.
     */
    public void setErrorText(String errorText) {
        setTextOnUi(errorsTextView, errorText);
    }

    public void setInstructionText(String text) {
        setTextOnUi(instructionsTextView, text);
    }

}
