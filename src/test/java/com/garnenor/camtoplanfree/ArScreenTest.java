/*
 * Robolectric tests of HelloArActivity in which the test sets the AR Session's static tracking
 * state, planes and camera pose. setUp pauses the choreographer, grants permissions, resets the
 * session to one tracked plane and aims the camera. openAndFindTheFloor builds the screen, reads
 * its renderer by reflection and runs 40 frames. tapAt then aims, taps the centre of the surface
 * and runs frames so the renderer consumes the tap. placed() picks out the user-tapped anchors,
 * and the assertions check them along with the renderer's wall segments, the views' text and saved
 * plans.
 */
package com.garnenor.camtoplanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.ar.core.Plane;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingFailureReason;
import com.google.ar.core.TrackingState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ar.ArRenderer;
import app.ar.AxisRotations;
import cb.AnchorWrapper;
import cb.LineSegment;

/**
 * The AR screen on the stand-in device: the camera 1.5 m above a floor plane, aimed 45° down.
 */
@RunWith(RobolectricTestRunner.class)
public class ArScreenTest {

    /**
     * Each test sets these in openAndFindTheFloor; the helpers below rely on them.
     */
    private ActivityController<HelloArActivity> screen;
    private HelloArActivity ar;
    private ArRenderer renderer;

    @Before
    public void setUp() {
        // The hint animation loops; frames only run as the clock moves on.
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, frames run only as wait() advances the clock, at 16 ms
        // each, so wait(100) runs about six frames.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Granted up front so no permission request interrupts the screen's setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        MyApp.initialize(RuntimeEnvironment.getApplication());
        // Distances are shown in metres.
        MyApp.distanceUnit = "m";
        Session.trackingState = TrackingState.TRACKING;
        Session.trackingFailureReason = TrackingFailureReason.NONE;
        // Session state is static and survives between tests, so the plane list is cleared before
        // the single 4 by 4 plane is added.
        Session.planes.clear();
        Session.planes.add(new Plane(Pose.makeTranslation(0, 0, -1.5f), 4, 4));
        // Straight ahead and 45 degrees down.
        aim(0, -45);
    }

    private static void wait(int millis) {
        // Advances the looper clock and runs everything that falls due, including frame callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void aim(float yawDegrees, float pitchDegrees) {
        // The pose is a translation, then a yaw about axis 1, then a pitch about axis 0, so the
        // pitch acts in the already yawed frame; aim(90, -45) turns a quarter turn and still looks
        // 45 degrees down.
        Session.cameraPose = Pose.makeTranslation(0, 1.5f, 0)
                .compose(AxisRotations.makeAxisRotation(1, (float) Math.toRadians(yawDegrees)))
                .compose(AxisRotations.makeAxisRotation(0, (float) Math.toRadians(pitchDegrees)));
    }

    private void frame() {
        // Draws one frame, then lets 50 ms of posted UI work run.
        renderer.onDrawFrame(null);
        wait(50);
    }

    /**
     * Opens the AR screen in the mode, and runs frames until the floor is found.
     */
    private void openAndFindTheFloor(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelloArActivity.class)
                .putExtra("globalMode", mode).putExtra("folderTitle", "Home");
        screen = Robolectric.buildActivity(HelloArActivity.class, intent).setup();
        ar = screen.get();
        // Lets the work the screen posts at startup run before the renderer is driven.
        wait(100);
        // The renderer is the private field arScene; renaming that field breaks every test here.
        renderer = ReflectionHelpers.getField(ar, "arScene");
        renderer.onSurfaceCreated(null, null);
        // A 1080 by 1920 surface, whose centre (540, 960) is where tapAt touches.
        renderer.onSurfaceChanged(null, 1080, 1920);
        // 40 frames 100 ms apart, about 4 s of clock, for the floor to be found.
        for (int i = 0; i < 40; i++) {
            renderer.onDrawFrame(null);
            wait(100);
        }
    }

    /**
     * Aims the screen centre and taps, as the user does, then lets the renderer take the tap.
     */
    private void tapAt(float yawDegrees, float pitchDegrees) {
        aim(yawDegrees, pitchDegrees);
        // One frame picks up the new pose, and the 400 ms wait runs what the UI posts before the
        // touch.
        frame();
        wait(400);
        // The drawing surface is the first child of fl_content.
        View surface = ((FrameLayout) ar.findViewById(R.id.fl_content)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart make a tap; the two frames that follow
        // let the renderer take it and place the anchor.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 960, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 540, 960, 0));
        frame();
        frame();
    }

    private static List<AnchorWrapper> placed(LineSegment run) {
        List<AnchorWrapper> placed = new ArrayList<>();
        for (AnchorWrapper a : run.innerAnchors) {
            // Only anchors flagged userClick count as placed points.
            if (a.userClick) {
                placed.add(a);
            }
        }
        return placed;
    }

    private String text(int id) {
        return ((TextView) ar.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        ar.findViewById(id).performClick();
        wait(50);
    }

    @Test
    public void openingFindsTheFloorAndReportsLostTracking() {
        openAndFindTheFloor(0);

        Session session = ReflectionHelpers.getField(ar, "arSession");
        // The session's camera image is configured at 640 by 480.
        assertEquals(new Size(640, 480), session.getCameraConfig().getImageSize());
        assertTrue(renderer.hasSentVibes);
        // Once the floor is found the move hint is fully opaque and the corner instructions show.
        assertEquals(1f, ar.findViewById(R.id.moveImageView).getAlpha(), 0f);
        assertEquals("Aim at a corner of the room and tap the screen. Then aim at the next corner and tap again.",
                text(R.id.instructionsTextView));

        // A dialog-style screen on top pauses this one without stopping it.
        screen.pause().resume();
        // Tracking drops with insufficient light, and one frame is enough to show the error text.
        Session.trackingState = TrackingState.PAUSED;
        Session.trackingFailureReason = TrackingFailureReason.INSUFFICIENT_LIGHT;
        frame();
        assertEquals(View.VISIBLE, ar.findViewById(R.id.errorsTextView).getVisibility());
        assertEquals("Too dark. Try moving to a well-lit area.", text(R.id.errorsTextView));
    }

    @Test
    public void tapsLayPointsAndTheDistanceShows() {
        openAndFindTheFloor(0);

        // The live distance read while aiming at the second corner must equal the distance between
        // the first two points after they are placed.
        tapAt(0, -45);
        aim(90, -45);
        frame();
        String toSecondCorner = text(R.id.distanceTextView);
        tapAt(90, -45);
        tapAt(180, -45);

        List<AnchorWrapper> points = placed(renderer.groundGroup);
        assertEquals(3, points.size());
        assertEquals(MeasureUtils.formatLength(MeasureUtils.anchorDistance(points.get(0), points.get(1))), toSecondCorner);
        for (AnchorWrapper point : points) {
            // Each placed point has an anchor.
            assertTrue(point.anchor != null);
        }
    }

    @Test
    public void cutEndsTheRunSoTheNextTapStartsANewOne() {
        openAndFindTheFloor(0);
        tapAt(0, -45);
        tapAt(90, -45);
        // Counted before the cut, so any segment the later tap added would show up.
        int segments = renderer.verticalWalls.size();

        click(R.id.cutLineImageView);
        frame();
        tapAt(180, -45);

        List<AnchorWrapper> points = placed(renderer.groundGroup);
        assertEquals(3, points.size());
        // The cut marks the last point of the first run as its end.
        assertTrue(points.get(1).endLine);
        // No segment joins the end of the first run to the new point.
        assertEquals(segments, renderer.verticalWalls.size());
    }

    @Test
    public void undoRemovesTheLastPoint() {
        openAndFindTheFloor(0);
        tapAt(0, -45);
        tapAt(90, -45);
        AnchorWrapper second = placed(renderer.groundGroup).get(1);

        // Undo detaches the last point's anchor and removes its wall segment; two frames let the
        // renderer apply it.
        click(R.id.cancelLastPointImageView);
        frame();
        frame();

        assertEquals(1, placed(renderer.groundGroup).size());
        assertNull(second.anchor);
        assertFalse(renderer.verticalWalls.contains(second.wallLine));
        // Undo leaves the applicationRated preference unset.
        assertFalse(MyApp.prefs.getBoolean("applicationRated", false));
    }

    @Test
    public void okSavesTheFloorPlanAndOpensTheSketch() {
        openAndFindTheFloor(0);
        tapAt(0, -45);
        tapAt(90, -45);
        tapAt(180, -45);

        // OK saves one plan in the folder passed as folderTitle, holding the three points, makes
        // it the current plan and hands it to the sketch screen.
        click(R.id.arOkTextView);

        assertEquals(1, PlanStorage.loadAll().size());
        PlanDocument plan = (PlanDocument) PlanStorage.loadAll().get(0);
        assertEquals("Home", plan.client);
        assertEquals(3, plan.plan.points.size());
        assertEquals(plan.code, MyApp.currentPlan.code);
        Intent sketch = shadowOf(ar).getNextStartedActivity();
        assertEquals(SketchActivity.class.getName(), sketch.getComponent().getClassName());
        assertTrue(sketch.getBooleanExtra("sketchActivityLaunchedFromArView", false));
        assertTrue(ar.isFinishing());
    }

    @Test
    public void switchingToVerticalLaysPointsOnAWall() {
        // Mode 2, in which switching to vertical is possible.
        openAndFindTheFloor(2);
        tapAt(0, -45);
        tapAt(90, -45);

        ((RadioButton) ar.findViewById(R.id.verticalRadioButton)).setChecked(true);
        wait(100);
        frame();
        // Checking the vertical radio button switches the renderer to wall mode.
        assertTrue(renderer.wallMode);
        // Level with the floor line, facing the first wall.
        tapAt(45, 0);

        // A level tap between the first two floor points lands on the first wall segment, as a
        // wall-mode point.
        LineSegment wall = renderer.verticalWalls.get(0);
        assertEquals(1, placed(wall).size());
        assertTrue(placed(wall).get(0).inWallMode);
    }

    @Test
    public void backWithThreePointsAsksWhatToDo() {
        openAndFindTheFloor(0);
        tapAt(0, -45);
        tapAt(90, -45);
        tapAt(180, -45);

        // With three points placed, back asks what to do instead of closing the screen.
        ar.onBackPressed();
        wait(50);

        LinearLayout alert = ar.findViewById(R.id.quitAlertLayout);
        assertTrue(alert.getChildCount() > 0);
        assertEquals("What do you want to do?", text(R.id.modeTextView));
        assertFalse(ar.isFinishing());
        // Choosing mode2Layout clears the alert's content.
        click(R.id.mode2Layout);
        assertEquals(0, alert.getChildCount());
    }
}
