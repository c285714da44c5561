/*
 * Draws each ARCore frame for a floor-and-wall measuring screen and turns queued taps into
 * anchored points on the floor or on walls. onDrawFrame runs on the GL thread and works in order:
 * it sets control visibility from the point counts, updates the session, checks tracking, resolves
 * the pending tap from the camera pose, searches for a large floor plane, applies mode switches,
 * draws walls, rulers and markers, and finally handles queued requests. Callers ask for mode
 * changes and edits by setting public flags such as startWallRequested, endWallRequested,
 * pendingUndo and pendingEndLine, which the next frame acts on and clears. A main-thread ticker
 * counts tenths of a second, and that count sets the plane-size thresholds and when measuring
 * begins. onSurfaceCreated creates the ruler, wall and cross drawers that drawing needs, so it has
 * to run before frames are drawn.
 */
package app.ar;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import cb.AnchorWrapper;
import cb.BackgroundDrawer;
import cb.CrossDrawer;
import cb.LineSegment;
import cb.ModelDrawer;
import cb.PlaneDrawer;
import cb.PointCloudDrawer;
import cb.TexturedQuadDrawer;

import com.google.ar.core.Camera;
import com.google.ar.core.Frame;
import com.google.ar.core.Plane;
import com.google.ar.core.PointCloud;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;
import com.garnenor.camtoplanfree.HelloArActivity;
import com.garnenor.camtoplanfree.MeasureUtils;
import com.garnenor.camtoplanfree.MyApp;
import com.garnenor.camtoplanfree.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the HelloAr application.
 */
public class ArRenderer implements GLSurfaceView.Renderer {
    /**
     * Set from outside to switch to wall mode. onDrawFrame also sets it itself when the floor line
     * reaches three entries in globalMode 1. It is cleared in the same frame once wall mode has
     * started.
     */
    public boolean startWallRequested;
    /**
     * Set from outside to leave wall mode. The next frame drops the wall line's trailing unclicked
     * entry, restores currentAnchor to lastAutoAnchor and clears this flag.
     */
    public boolean endWallRequested;
    /**
     * Raised when wall mode ends and lowered on the next frame that has a current line. Apart from
     * a log it has no effect in this class.
     */
    private boolean justSwitchedMode;
    /**
     * Set when wall mode starts and cleared at the top of the mode-switch section of the following
     * frame.
     */
    private boolean justStarted;
    private boolean justStopped;
    /**
     * Azimuth captured once the floor is confirmed and passed to getPoseForAngle to turn the floor
     * compass. A value of 0 counts as not yet captured.
     */
    private float initialCompassAngle;
    /**
     * Runnable posted by startTicker. It is kept so that stopTicker can remove its pending
     * reposts.
     */
    private Runnable mTickRunnable;


    /**
     * True while points go on walls rather than the floor. It selects the intersection method,
     * which last-anchor field a click updates, and which rulers, walls and markers are drawn.
     */
    public boolean wallMode = false;

    /**
     * Request flag. The next frame calls undoLastPoint on the GL thread, clears the flag and
     * refreshes the activity's buttons.
     */
    public boolean pendingUndo;


    private BackgroundDrawer backgroundDrawer = new BackgroundDrawer();
    /**
     * Model drawn at every ground point. The newest ground entry also gets the red cylinder.
     */
    private ModelDrawer flagDrawer = new ModelDrawer();
    /**
     * Marks only the newest ground entry, which is drawn through drawAnchor.
     */
    private ModelDrawer redCylinderDrawer = new ModelDrawer();
    /**
     * Model drawn at every wall point. When the point is in wall mode, it is rotated about its
     * line's direction.
     */
    private ModelDrawer arrowDrawer = new ModelDrawer();

    /**
     * Needle shown in front of the camera in debug mode only. It is loaded only when debugMode is
     * set.
     */
    private final ModelDrawer compassNeedleDrawer = new ModelDrawer();


    /**
     * Floor marker drawn at the plane height when the compass helper does not report a valid
     * magnetic field. compassDrawer replaces it when the field is valid.
     */
    private ModelDrawer circlesDrawer = new ModelDrawer();
    /**
     * Uses the same mesh as circlesDrawer with a compass texture.
     */
    private ModelDrawer compassDrawer = new ModelDrawer();
    private PlaneDrawer planesDrawer = new PlaneDrawer();
    private PointCloudDrawer pointCloudDrawer = new PointCloudDrawer();
    /**
     * Last cross angle in degrees. It is reused when the newest segment has a dx of 0 or starts at
     * a line-end point.
     */
    private float lastLineAngle = 0.0f;
    /**
     * Line currently receiving points. Each frame that has a current line replaces it with
     * currentAnchor's line, and setLastFlagAsEndLine and the moving-point check read it.
     */
    private LineSegment drawingGroup = new LineSegment();

    /**
     * Scale passed with the debug compass needle model matrix.
     */
    private final float circleScale = 0.003f;


    /** Configure the matrix such that meshes will be drawn out in front and slightly below the
     * device. */
    private final Pose cameraOffsetPose = Pose.makeTranslation(0.0f, -0.07f, -0.2f);

    /**
     * Camera-space direction that the debug block rotates into world space on every debug frame.
     */
    private final float[] debugDirection = new float[] {0.0f, 0.5f, -1.0f};

    /**
     * Strip used for ground rulers, wall rulers and debug axes. It is created in onSurfaceCreated,
     * so it is null until then or if its creation failed.
     */
    private TexturedQuadDrawer rulerDrawer;
    /**
     * Textured quad for the vertical wall planes drawn in wall mode.
     */
    private TexturedQuadDrawer wallDrawer;
    /**
     * Aiming cross drawn at the current floor point and turned to the newest segment's angle.
     */
    private CrossDrawer crossDrawer;
    /**
     * Distance each wall quad extends past both ends of its segment. It stays 0 in this class, so
     * walls end exactly at their points.
     */
    private float lineHalfWidth = 0.0f;

    private Context context;
    /**
     * ARCore session shared with the activity. While it is null, onDrawFrame only clears the
     * screen.
     */
    public Session session;
    /**
     * Ordered floor entries, both placed and moving. Each consecutive pair whose first entry has
     * no end mark also becomes an entry in verticalWalls.
     */
    public LineSegment groundGroup;
    /**
     * One LineSegment per floor segment. Each one is drawn as a ground ruler, as a wall quad in
     * wall mode, and as wall rulers between the wall points kept in its own innerAnchors.
     */
    public ArrayList<LineSegment> verticalWalls;



    /**
     * Becomes true once the floor has been confirmed for three seconds. From then on each frame
     * queues an automatic tap, so the aiming point follows the camera.
     */
    public boolean isMeasuring;

    /**
     * Last clicked point while in wall mode. It becomes currentAnchor again when wall mode starts.
     */
    public AnchorWrapper lastUserAnchor;
    /**
     * Last clicked point on the floor. It becomes currentAnchor again when wall mode ends.
     */
    public AnchorWrapper lastAutoAnchor;
    /**
     * Newest placed or moving point. Its line is where the next resolved tap is appended, and the
     * cross is drawn at its pose.
     */
    public AnchorWrapper currentAnchor;

    /**
     * Scratch model matrix that is overwritten before each model draw, so values must not be
     * carried across draws.
     */
    private final float[] modelMatrix = new float[16];

    /**
     * Largest plane that passed the height test. Taps are not resolved until one exists, and its
     * center height is the floor level that intersectPose aims at.
     */
    private Plane detectedPlane = null;

    /**
     * Incremented on the main thread and read on the GL thread. It counts tenths of a second since
     * construction.
     */
    private int ticksSinceStart = 0;

    // Flag to determine whether there's a detected plane large enough to talk about.
    private boolean hasPlaneSurface = false;


    /**
     * Tick at which the plane grid was first drawn. 0 means not yet recorded.
     */
    private int planeStartTick = 0;

    /**
     * Ensures the bell, the pulse reset, the compass capture and the tutorial display happen only
     * on the first confirmed frame.
     */
    public boolean hasSentVibes = false;

    private final float[] scratchMatrixA = new float[16];
    private final float[] scratchMatrixB = new float[16];
    private final float[] scratchMatrixC = new float[16];
    private final float[] scratchMatrixD = new float[16];



    /**
     * Flag to show the debug x, y, z axes. Helpful for ensuring the coordinate system is properly
     * understood.
     */
    boolean showDebugAxes = true;

    /** Flag to determine whether to show the texture grid on detected planes. */
    private final boolean showPlanes = true;

    /** Flag to determine whether flags are shown as they are placed by user */
    private final boolean showFlags = true;



    /**
     * Number of frames drawn since this renderer was created.
     */
    private int frameCount = 0;

    /**
     * The constructor casts the context to HelloArActivity, so any other context throws
     * ClassCastException.
     */
    private HelloArActivity activity;
    /**
     * Bound to the main looper, so the ticker always runs on the UI thread whatever thread created
     * the renderer.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Last progress text from the plane search. It is kept because the per-frame value falls back
     * to 0% once the search stops.
     */
    private String lastPercentText = "";



    /**
     * Set by setLastFlagAsEndLine and cleared on the next frame that has a current line. Apart
     * from a log it has no effect.
     */
    private boolean justCut;

    /**
     * Makes the first-frame analytics event fire only once.
     */
    private boolean arFrameLogged = false;

    /**
     * Request flag. The next frame calls setLastFlagAsEndLine, clears the flag and refreshes the
     * buttons.
     */
    public boolean pendingEndLine;

    private boolean pendingDrop;

    /**
     * nanoTime at the start of the previous debug frame. 0 before the first one, which suppresses
     * the lag log.
     */
    private long lastFrameTime = 0;
    private long lastLogTime = 0;


    /** Temporary matrix allocated here to reduce number of allocations for each frame. */
    private final float[] projectionMatrix = new float[16];
    /**
     * Camera view matrix, refreshed every drawn frame before any model is drawn.
     */
    private final float[] viewMatrix = new float[16];

    /**
     * The background texture name is handed to the session once, on the first frame that has a
     * session.
     */
    private boolean cameraTextureSet = false;

    /**
     * Amount by which each wall quad's base is lowered. It stays 0 in this class.
     */
    private float groundOffset = 0.0f;


    /**
     * Binds the renderer to its activity and session and starts with empty ground and wall lists.
     * It starts the ticker at once, so ticksSinceStart counts from construction rather than from
     * the first frame.
     */
    public ArRenderer(Context context, Session session) {
        this.context = context;
        this.activity = (HelloArActivity) context;
        this.groundGroup = new LineSegment();
        this.verticalWalls = new ArrayList<LineSegment>();
        this.session = session;
        this.isMeasuring = false;

        startTicker();

        AppUtils.logClickEvent("GLSurfaceRenderer_init");
    }


    /**
     * Debug check run before and after session.update. It logs, tagged with s, whenever the first
     * wall's two end anchors no longer share exactly the same y.
     */
    private void checkWallHeights(String s) {
        if (verticalWalls != null && verticalWalls.size() > 0) {
            LineSegment vw = verticalWalls.get(0);
            AnchorWrapper a0 = vw.start;
            AnchorWrapper a1 = vw.end;

            Pose p0 = a0.getPose();
            Pose p1 = a1.getPose();

            // Exact float comparison, so even a tiny drift between the two ends is logged.
            if (p0.ty() != p1.ty()) {
                AppUtils.logDebug("BIG BUG !!!! " + s);
            }
        }
    }

    /**
     * Draws the given model once at each anchor's current pose. Anchors placed in wall mode are
     * also rotated by −90 degrees, or +90 when their line's reverseRulerMode is set, about the
     * vector from their line's start to its end.
     */
    private void drawAnchors(ModelDrawer drawer, ArrayList<AnchorWrapper> anchors, float[] viewMatrix, float[] projectionMatrix, float lightIntensity) {
        for (AnchorWrapper wr : anchors) {
            // Get the current pose of an Anchor in world space. The Anchor pose is updated
            // during calls to session.update() as ARCore refines its estimate of the world.
            wr.getPose().toMatrix(modelMatrix, 0);
            // Update and draw the model and its shadow.
            drawer.setModelMatrix(modelMatrix, /* scaleFactor */ 1);
            if (wr.inWallMode){
                Pose p0 = wr.line.end.getPose();
                Pose p1 = wr.line.start.getPose();

                float deltaX = p0.tx() - p1.tx();
                float deltaY = p0.ty() - p1.ty();
                float deltaZ = p0.tz() - p1.tz();

                // Example: with reverseRulerMode set the angle is 180 − 90 = 90, and without it
                // the angle is −90.
                drawer.rotate((wr.line.reverseRulerMode ? 180 : 0) - 90, deltaX, deltaY, deltaZ);
            }

            drawer.draw(viewMatrix, projectionMatrix, /* lightIntensity */ lightIntensity);
        }
    }


    /**
     * Draws a ground ruler as a strip one unit wide, centred on the segment in x/z. Each end of
     * the strip sits at its own pose's height.
     */
    private void drawSegment(Pose pose0, Pose pose1, float[] viewMatrix, float[] projectionMatrix){
        float x0 = pose0.tx() ;
        float z0 = pose0.tz() ;
        float x1 = pose1.tx() ;
        float z1 = pose1.tz() ;
        float dX = x1 - x0;
        float dZ = z1 - z0;


        // atan(dZ/dX) gives the segment heading folded into −90..90 degrees. Since the strip is
        // symmetric, the fold does not change its shape. A dX of 0 takes angle 0.
        float angle = (float) ((dX != 0)?Math.atan(dZ / dX):0);

        // The half-offsets (dSinX, −dCosZ) are perpendicular to the segment's x/z direction.
        // Example: dX = dZ = 1 gives 45 degrees and offsets of about 0.354 each, which puts the
        // corners 0.5 to either side of the line.
        float dSinX = 0.5f * (float) Math.sin(angle);
        float dCosZ = 0.5f * (float) Math.cos(angle);
        // Height lift of the strip above the poses. It is kept at 0.
        float distance = 0.0f;


        rulerDrawer.setQuad(x0 - dSinX, pose0.ty() + distance, z0 + dCosZ, //p0
                x0 + dSinX, pose0.ty() + distance, z0 - dCosZ, //p1
                x1 + dSinX, pose1.ty() + distance, z1 - dCosZ, //p2
                x1 - dSinX, pose1.ty() + distance, z1 + dCosZ); //p3

        // True 3D length, including any height difference between the ends. It is passed to
        // setWidth along with the new quad.
        float dist = MeasureUtils.vectorDistance(new MarkerPoint(pose0), new MarkerPoint(pose1));

        rulerDrawer.setWidth(dist);

        rulerDrawer.draw(viewMatrix, projectionMatrix);

    }

    /**
     * Draws a ruler strip one unit wide between two wall points. The strip lies in the vertical
     * plane through the wall direction, and its corners are offset perpendicular to the segment
     * within that plane.
     */
    private void drawWallSegment(MarkerPoint direction, Pose pose0, Pose pose1, float[] viewMatrix, float[] projectionMatrix){
        float r = 0.5f;
        MarkerPoint M0 = new MarkerPoint(pose0);
        MarkerPoint M1 = new MarkerPoint(pose1);

        MarkerPoint u = new MarkerPoint(M1.x - M0.x,M1.y - M0.y,M1.z - M0.z);

        float norm = MeasureUtils.vectorLength(u);
        MarkerPoint v = new MarkerPoint(0, 1, 0); // Vertical

        // Angle between the horizontal plane and the segment, in radians
        float alpha;

        float xComponent = u.x;
        float zComponent = u.z;

        // Length of the segment projected on the floor. Divided by norm, it gives the cosine of
        // the segment's elevation.
        float horComponent = (float) Math.pow(xComponent * xComponent + zComponent * zComponent,.5);

        // alpha starts as the elevation, 0 to 90 degrees. p says whether the segment runs along or
        // against the wall direction, and q says whether it rises or falls.
        if (norm!=0) {
            float p = MeasureUtils.dotProduct(direction, u);
            float q = MeasureUtils.dotProduct(v, u);
            alpha = (float) Math.acos(horComponent/norm);

            // Forward-rising keeps alpha, forward-falling negates it, backward-rising gives π −
            // alpha, and every other case, including p or q exactly 0, gives π + alpha.
            if (p > 0 && q > 0) {
                alpha = alpha; // 0-90 degrees we are ok
            } else if (p > 0 && q < 0) {
                alpha = -alpha; // -90- 0 degrees
            } else if (p < 0 && q > 0){
                alpha = (float) Math.PI - alpha ; // 90-180 degrees
            } else {
                alpha = (float) Math.PI  + alpha;
            }
        } else {
            alpha = 0;
        }
        double beta = alpha;
        // With r = 0.5, these are the along-wall and vertical parts of the half-width offset.
        // Example: a segment rising 45 degrees along the direction moves the corners about 0.354
        // back along the wall and 0.354 up, and the same amounts the other way.
        float sinBeta05 = (float) Math.sin(beta) * r;
        float cosBeta05 = (float) Math.cos(beta) * r;


        float directionLength = MeasureUtils.vectorLength(direction);
        float p;
        float q;
        if(directionLength != 0) {
            // (p, q) holds the wall direction's unit floor vector as (−z, x). xOffset uses q and
            // zOffset uses p, so the offset (−xOffset, +zOffset) runs back along the direction,
            // scaled by sin(beta).
            p = -direction.z / directionLength;
            q = direction.x / directionLength;

            float product = p * p + q * q;
            // Logs the squared floor length of the unit vector, which is 1 when the direction has
            // no y part.
            AppUtils.logDebug("test " + product);

        } else {
            // A zero-length direction falls back to q = 1, which makes the offset run along −x.
            p = 0;
            q = 1;
        }

        float xOffset = (sinBeta05) * q;
        float zOffset = (sinBeta05) * p;


        // p0 and p1 lie on one side of the segment and p2 and p3 on the other. The quad order p0,
        // p2, p3, p1 goes around the strip.
        MarkerPoint p0 = new MarkerPoint(M0.x - xOffset,M0.y + cosBeta05,M0.z + zOffset);
        MarkerPoint p1 = new MarkerPoint(M1.x - xOffset,M1.y + cosBeta05, M1.z + zOffset);

        MarkerPoint p2 = new MarkerPoint(M0.x + xOffset,M0.y - cosBeta05,M0.z - zOffset);
        MarkerPoint p3 = new MarkerPoint(M1.x + xOffset,M1.y - cosBeta05, M1.z - zOffset);


        rulerDrawer.setQuad(p0.x, p0.y, p0.z,
                p2.x, p2.y, p2.z,
                p3.x, p3.y, p3.z,
                p1.x, p1.y, p1.z
        );

        if(MyApp.debugMode) {
            // Shows acos(q), the wall direction's angle from the x axis, labelled alpha, and the
            // segment angle alpha labelled beta, both rounded to whole degrees.
            double b = Math.round(Math.acos(q) * 180.0 / (float) Math.PI);
            float b2 = Math.round(alpha * 180 / (float) Math.PI);
            activity.setDebugText("alpha " + b + "\nbeta " + b2);
            AppUtils.logDebug("alpha " + b + " beta " + b2);
        }
        // Width is set to the segment's 3D length.
        rulerDrawer.setWidth(norm);
        rulerDrawer.draw(viewMatrix, projectionMatrix);
    }

    /**
     * Draws a wall ruler for each consecutive pair of the wall's points. A pair whose first point
     * carries an end mark is skipped, and the walk restarts from the next point. Example: A,
     * B(end), C, D gives strips A–B and C–D. Fewer than two points draws nothing.
     */
    private void drawWallAnchors(LineSegment verticalWall, float[] viewMatrix, float[] projectionMatrix) {

        ArrayList<AnchorWrapper> anchors = verticalWall.innerAnchors;
        if (anchors != null && anchors.size() > 1) {
            AnchorWrapper a0 = anchors.get(0);
            Pose p0 = a0.getPose();

            for (int i = 1 ; i < anchors.size(); i++) {
                AppUtils.logDebug("a0.isEndLine " + a0.endLine);
                if (a0.endLine) {
                    a0 = anchors.get(i);
                    p0 = a0.getPose();
                    continue;
                }
                AnchorWrapper a1 = anchors.get(i);
                Pose p1 = a1.getPose();

                drawWallSegment(verticalWall.direction, p0, p1, viewMatrix, projectionMatrix);

                a0 = a1;
                p0 = p1;

            }
        }
    }

    /**
     * Draws the red cylinder at one anchor's current pose. It marks the newest ground entry.
     */
    private void drawAnchor(AnchorWrapper wr, float[] viewMatrix, float[] projectionMatrix, float lightIntensity) {

        // Get the current pose of an Anchor in world space. The Anchor pose is updated
        // during calls to session.update() as ARCore refines its estimate of the world.
        wr.getPose().toMatrix(modelMatrix, 0);

        // Update and draw the model and its shadow.
        redCylinderDrawer.setModelMatrix(modelMatrix, /* scaleFactor */ 1);
        redCylinderDrawer.draw(viewMatrix, projectionMatrix, /* lightIntensity */ lightIntensity);

    }


    /**
     * Draws the wall above a floor segment as a textured quad reaching 300 units up. Its texture
     * size is set to the quad's width and height.
     */
    private void drawVerticalWall(Pose pose0, Pose pose1, float[] viewMatrix, float[] projectionMatrix) {

        float dX = pose1.tx() - pose0.tx();
        float dZ = pose1.tz() - pose0.tz();

        float deltaXVertical = 0;
        float deltaZVertical = 0;

        MarkerPoint mp0 = new MarkerPoint(pose0);
        MarkerPoint mp1 = new MarkerPoint(pose1);

        float distX = MeasureUtils.vectorDistance(mp0, mp1);
        if (distX != 0) {
            // The segment's floor direction, divided by the 3D length, times lineHalfWidth. For a
            // zero-length segment the extension stays 0 instead of dividing by zero.
            deltaXVertical = dX / distX * lineHalfWidth;
            deltaZVertical = dZ / distX * lineHalfWidth;
        }


        // The base is stretched by lineHalfWidth at each end along the segment and lowered by
        // groundOffset. The top edge is 300 units above the base. Example: ends (0,0,0) and
        // (4,0,0) with lineHalfWidth 0.1 give a base from x = −0.1 to 4.1 and a size of 4.2 × 300.
        MarkerPoint p0 = new MarkerPoint(mp0.x - deltaXVertical
                , mp0.y - groundOffset
                , mp0.z - deltaZVertical);
        MarkerPoint p1 = new MarkerPoint(mp1.x + deltaXVertical
                , mp1.y - groundOffset
                , mp1.z + deltaZVertical);


        MarkerPoint p2 = new MarkerPoint(p0.x
                , p0.y + 300
                , p0.z);
        MarkerPoint p3 = new MarkerPoint(p1.x
                , p1.y + 300
                , p1.z);

        // Corners are passed as top-start, base-start, base-end, top-end.
        wallDrawer.setQuad(p2.x, p2.y, p2.z,
                p0.x, p0.y, p0.z,
                p1.x, p1.y, p1.z,
                p3.x, p3.y, p3.z);

        wallDrawer.setSize(distX + lineHalfWidth * 2, 300);
        wallDrawer.draw(viewMatrix, projectionMatrix);
    }


    // Moves along the pose's z axis, halving the step each time, until the pose reaches the given height.
    private Pose intersectPose(Pose sourcePose, float yIntercept) {
        // Searches along the pose's local −z axis, which is the camera's viewing direction. The
        // first step moves 100 units. Each later step halves the previous one, adjusted by
        // MeasureUtils.getRemainingX(), and turns back whenever the height has crossed yIntercept.
        // The search stops within 0.001 of the target or after 1000 steps.
        int stepCount = 0;

        float previousValue = sourcePose.ty();

        float current = 100;
        float remainingX = -100;

        while (Math.abs(current) > 0.001 && stepCount < 1000) {
            float targetX = remainingX;

            Pose poseOffset = Pose.makeTranslation(0, 0, targetX);

            // Composing with a pure translation moves the position in the pose's own frame and
            // keeps its rotation, so every step stays on the same ray.
            sourcePose = sourcePose.compose(poseOffset.extractTranslation());
            stepCount++;
            // A step that ends above the starting height means the ray does not reach the plane
            // below. The result is then a pose 0.01 below the start height at the current x and z.
            if (sourcePose.ty() > previousValue) {
                AppUtils.logDebug("intersectPose null");

                float[] newt = new float[3];
                float[] newr = new float[4];
                sourcePose.getTranslation(newt, 0);
                sourcePose.getRotationQuaternion(newr, 0);
                newr[0] = 0;
                newr[1] = 0;
                newr[2] = 0;

                newt[1] = previousValue - .01f;

                Pose forceLowerPose =  new Pose(newt, newr);


                return forceLowerPose;
            }


            current = sourcePose.ty() - yIntercept;
            // Within tolerance. continue goes back to the loop condition, which then ends the
            // search.
            if (Math.abs(current) < 0.001) {
                continue;

            }
            // Above the target the search keeps moving forward (negative z), and below it moves
            // back. Example: a camera 1.5 above the floor looking 45 degrees down lands about 69
            // below after the first step, so the next step goes back by about 50.
            if (current > 0) {
                remainingX = -Math.abs(targetX / 2) + MeasureUtils.getRemainingX();
            } else {
                remainingX = Math.abs(targetX / 2) - MeasureUtils.getRemainingX();
            }
        }

        // Keeps the position reached and zeroes the x, y and z parts of the rotation, leaving only
        // w, so the camera's tilt is not copied to the point.
        float[] newt = new float[3];
        sourcePose.getTranslation(newt, 0);
        float[] newr = new float[4];
        sourcePose.getRotationQuaternion(newr, 0);
        newr[0] = 0;
        newr[1] = 0;
        newr[2] = 0;
        sourcePose = new Pose(newt, newr);
        return sourcePose;
    }

    /**
     * In wall mode of globalMode 1, brings the first wall's two end anchors back to a shared
     * height by reattaching both at their average y. It runs right after session.update, because
     * each update can refine each anchor separately. Example: y0 = 0.02 and y1 = −0.02 both become
     * 0.
     */
    private void fixWallHeight () {
        if (activity.globalMode == 1 && wallMode) {
            if (verticalWalls != null && verticalWalls.size() > 0) {
                LineSegment front = this.verticalWalls.get(0);
                AnchorWrapper front0 = front.start;
                AnchorWrapper front1 = front.end;

                float x0 = front0.getPose().tx();
                float y0 = front0.getPose().ty();
                float z0 = front0.getPose().tz();
                float x1 = front1.getPose().tx();
                float y1 = front1.getPose().ty();
                float z1 = front1.getPose().tz();
                // Exact comparison, so any difference at all triggers the reattach.
                if (y0 != y1) {

                    AppUtils.logDebug("GROSSE VERRUE TO SOLVE ARCORE BUG");

                    // reattach both ends at their average height
                    float middle = (y0 + y1) / 2;
                    front0.reattach(session, x0, middle, z0);
                    front1.reattach(session, x1, middle, z1);
                }



            }
        }
    }

    /**
     * Calls stopTicker first so that a repeated call does not leave the previous runnable
     * reposting alongside the new one.
     */
    private void startTicker() {
        stopTicker();
        mTickRunnable = new Runnable() {
            @Override
            public void run() {
                ticksSinceStart++;
                // Reposts itself every 100 ms, so ticksSinceStart counts tenths of a second. The
                // thresholds 50, 70, 100 and 150 in onDrawFrame are 5, 7, 10 and 15 seconds.
                mainHandler.postDelayed(this, 100);
            }
        };

        // The first tick runs as soon as the main looper reaches it. After that, ticks come every
        // 100 ms until stopTicker runs.
        mainHandler.post(mTickRunnable);
    }


    /**
     * Removes the last placed point of the current line, which is the entry before the trailing
     * moving point. If that point only carries an end mark, the mark is cleared instead. Otherwise
     * any end mark on the point before it is cleared, its ARCore anchor is detached and removed,
     * and on the floor its wall segment is dropped. Example: A, B, moving becomes A, moving. The
     * line needs at least two entries.
     */
    public void undoLastPoint() {
        if (currentAnchor != null
                && currentAnchor.line != null
                && currentAnchor.line.innerAnchors != null
                && currentAnchor.line.innerAnchors.size() > 1) {
            ArrayList<AnchorWrapper> anchors = currentAnchor.line.innerAnchors;
            AppUtils.logDebug("removes last moving flagDrawer groundWall.innerAnchors.size()"
                    + anchors.size() + " verticalWalls.size() " + verticalWalls.size());

            AnchorWrapper a = anchors.get(anchors.size() - 2);
            // Nothing is undone when the point has no ARCore anchor.
            if (a == null || a.anchor == null) {
                return;
            }
            if (a.endLine) {
                // the previous point only ended a line: just clear that mark
                a.endLine = false;
                return;
            }
            // Undoing a point also removes a line break that ended on the point just before it, so
            // the line continues from there.
            if (anchors.size() > 2) {
                AnchorWrapper a0 = anchors.get(anchors.size() - 3);
                if (a0.endLine) {
                    a0.endLine = false;
                }
            }

            a.anchor.detach();
            AppUtils.logDebug("innerAnchors.remove #5");
            anchors.remove(a);

            // Cleared so the wrapper no longer refers to the detached anchor.
            a.anchor = null;

            if (!wallMode && verticalWalls.size() > 0) {
                verticalWalls.remove(a.wallLine);
            }
        }
    }

    /**
     * Removes the trailing moving entry of the current line, meaning an entry with no ARCore
     * anchor and no end mark. On the floor it also drops the wall segment held in
     * currentAnchor.wallLine. Each frame calls it before appending a new intersection, so the
     * moving point is replaced instead of piling up.
     */
    public void cancelMovingLine() {
        AppUtils.logDebug("cancelMovingFlagLineAndWall #0");
        if (currentAnchor != null && currentAnchor.line != null) {
            AppUtils.logDebug("cancelMovingFlagLineAndWall #1");
            ArrayList<AnchorWrapper> anchors = currentAnchor.line.innerAnchors;
            if (anchors != null && anchors.size() > 0) {
                AppUtils.logDebug("cancelMovingFlagLineAndWall #2");
                AnchorWrapper lastAnchor = anchors.get(anchors.size() - 1);

                if (lastAnchor != null) {
                    if (lastAnchor.anchor == null && !lastAnchor.endLine) {
                        AppUtils.logDebug("cancelMovingFlagLineAndWall #3");
                        anchors.remove(lastAnchor);
                            // Runs only on the floor and only when walls exist, because in wall
                            // mode verticalWalls holds the walls being measured rather than
                            // per-point segments.
                            if (!wallMode && verticalWalls.size() > 0) {
                                if (currentAnchor.wallLine != null) {
                                    verticalWalls.remove(currentAnchor.wallLine);
                                }
                                AppUtils.logDebug("removes2 last moving flagDrawer groundWall.innerAnchors.size()"
                                        + groundGroup.innerAnchors.size() + " verticalWalls.size() " + verticalWalls.size());
                            }
                    }
                }
            }
        }
    }


    /**
     * Wraps the activity's center event as a tap. It becomes lastTap unless the stored tap is
     * pressed and not yet consumed, so an automatic tap cannot overwrite a click before a frame
     * has handled it.
     */
    public void queueTap(boolean isUserClick) {
        MotionEvent e = this.activity.obtainCenterEvent();
        TouchEventHolder myTap = new TouchEventHolder(e, isUserClick);
        // a pending user click is kept until it has been taken into account
        if (lastTap == null || !lastTap.pressed || lastTap.consumed) {
            AppUtils.logDebug("ARCore_Perf #0 lastTap = myTap");

            lastTap = myTap;
        }

}

    /**
     * Latest tap waiting to be resolved on the GL thread. Once consumed, it stays in place until
     * queueTap replaces it.
     */
    public TouchEventHolder lastTap;

    /**
     * Runs once per GL frame. The stage order matters: intersections need a fresh session.update
     * and a detectedPlane, mode switches happen after the tap is appended, and queued requests run
     * after drawing. Everything after the screen clear and session check is inside one try, which
     * logs and reports any Throwable so the GL thread keeps running.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        frameCount++;
        long frameStartTime = System.nanoTime();

        // frame timing log
        if (MyApp.debugMode) {
            // Age in milliseconds of the last tap's event, shown in the timing log.
            long clickEventTime = 0;
            if (lastTap != null && lastTap.event != null) {
                long now = SystemClock.uptimeMillis();
                clickEventTime = now - lastTap.event.getEventTime();

            }
            if (lastFrameTime != 0) {
                double lastFrameDurationMs = (frameStartTime - lastFrameTime) / 1_000_000.0;
                // A gap of more than 50 ms between frame starts, that is below 20 frames per
                // second, is logged as lag.
                if (lastFrameDurationMs > 50) {
                    AppUtils.logDebug("ARCore_Perf ⚠\uFE0F LAGGING DÉTECTÉ : " + String.format("%.2f", lastFrameDurationMs) + " ms ageDuClick " + clickEventTime);
                } else {
                    AppUtils.logDebug("ARCore_Perf ✅ Pas de lagging - Frame time : " + String.format("%.2f", lastFrameDurationMs) + " ms ageDuClick " + clickEventTime);
                }
            }
            lastFrameTime = frameStartTime;
        }


        // Clear screen to notify driver it should not load any pixels from previous frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if (session == null) {
            AppUtils.logDebug("onDrawFrame mSession null");
            return;
        }

        AppUtils.logDebug("onDrawFrame mSession != null isMeasuring " + isMeasuring);



        // Display geometry is applied before session.update, so the frame it returns uses the
        // current view size and rotation.
        activity.displayGeometryTracker.applyGeometryToSession(session);

        if (verticalWalls != null) {
            AppUtils.logDebug("TUTI verticalWalls.size() " + verticalWalls.size());
            AppUtils.logDebug("TUTI vgroundWall.innerAnchors.size() " + groundGroup.innerAnchors.size());
        }

        // The ruler bar and distance appear once the floor has two entries, or at any time in
        // globalMode 1 wall mode. In that mode the first wall's count decides the bar and cut-line
        // button. Example: three wall points show both, and two show only the bar.
        if (groundGroup != null && groundGroup.innerAnchors != null && (groundGroup.innerAnchors.size() > 1
                || (wallMode  && activity.globalMode == 1))) {
            if (wallMode && activity.globalMode == 1) {
                if (verticalWalls != null && verticalWalls.size() > 0) {
                    LineSegment firstWall = verticalWalls.get(0);

                    if (firstWall.innerAnchors != null && firstWall.innerAnchors.size() > 1 ) {
                        activity.setArBarVisible(true);

                        if (firstWall.innerAnchors.size() > 2) {
                            activity.setCutLineVisible(true);
                        } else {
                            activity.setCutLineVisible(false);
                        }
                    } else {
                        activity.setArBarVisible(false);

                        activity.setCutLineVisible(false);
                    }
                } else {
                    activity.setArBarVisible(false);
                }
            } else {
                activity.setArBarVisible(true);
            }
            activity.setDistanceVisible(true);

            // On the floor the cut-line button is hidden at exactly two entries and shown at any
            // other count that reaches here.
            if (!wallMode) {
                if (groundGroup.innerAnchors.size() == 2) {
                    activity.setCutLineVisible(false);
                } else {
                    activity.setCutLineVisible(true);
                }

            }
        } else {
            activity.setArBarVisible(false);
            activity.setDistanceVisible(false);
        }


        try {

            if (!cameraTextureSet) {
                session.setCameraTextureNames(backgroundDrawer.getTextureId());
                cameraTextureSet = true;
            }

            if (MyApp.debugMode) {
                checkWallHeights("1");
            }

            Frame frame = null;
            try {
                AppUtils.logDebug("mSession.update/resume update");

                // session.update refreshes the camera and the anchor poses. If it throws, the
                // frame ends showing only the cleared screen.
                frame = session.update();

                backgroundDrawer.update(frame);


            } catch (Exception e) {
                e.printStackTrace();

                AppUtils.logDebug("mSession update exception");
                AppUtils.logClickEvent("GLSurfaceRenderer_SessionPausedExc");
                // No frame to draw from.
                return;
            }


            if (MyApp.debugMode) {
                checkWallHeights("2");
            }
            // Must follow session.update, because that call can give the two wall ends new
            // heights.
            fixWallHeight();


            Camera camera = frame.getCamera();

            if (!arFrameLogged) {
                arFrameLogged = true;
                AppUtils.logClickEvent("Ar_onDrawFrameLogged");
            }


            if (activity != null) {
                CompassSensor compassSensor = activity.compassHelper;
                if (compassSensor != null) {
                    // The compass helper is given every frame before tracking is checked.
                    compassSensor.updateFrame(frame);

                    activity.compassHelper.getHeading();
                }
            }



            // While tracking is paused, the reason from TrackingMessages is shown when there is
            // one, and nothing else is resolved or drawn.
            if (camera.getTrackingState() == TrackingState.PAUSED) {
                AppUtils.logDebug("TrackingState.PAUSED #1");
                String errorText = TrackingMessages.describe(camera);
                if (errorText != null && errorText.length() > 0) {
                    activity.setErrorText(errorText);
                    activity.setErrorsVisible(true);
                }
                return;
            }
            activity.setErrorsVisible(false);

            ////////////////////////////// TAP INTERSECTION ///////////////////////////////

            if (currentAnchor != null && currentAnchor.line != null && currentAnchor.line.innerAnchors != null) {
                // the line being drawn is the current anchor's line
                drawingGroup = currentAnchor.line;

                if (justCut) {
                    AppUtils.logDebug("justCut");
                    justCut = false;
                }
                if (justSwitchedMode) {
                    AppUtils.logDebug("justSwitchedMode");
                    justSwitchedMode = false;
                }

            }
            // The previous frame's unclicked, unmarked aim point is dropped so that this frame's
            // intersection replaces it.
            if (drawingGroup.innerAnchors != null &&  drawingGroup.innerAnchors.size() > 0
                    && currentAnchor != null && !currentAnchor.userClick&& !currentAnchor.endLine) {
                AppUtils.logDebug("OK cancelMovingFlagLineAndWall");
                cancelMovingLine();
            }

            // Handle taps. Handling only one tap per frame, as taps are usually low frequency
            // compared to frame rate.
            if (lastTap != null && detectedPlane != null) {
                // The aim point comes from the camera pose, not the tap position. On the floor the
                // viewing ray is intersected with the detected plane's center height, and in wall
                // mode WallIntersector picks a point from the camera pose and the existing walls.
                if (camera.getTrackingState()  == TrackingState.TRACKING) {

                    float pSurfaceY = detectedPlane.getCenterPose().ty();

                    Pose myPose;
                    AnchorWrapper intersectAnchor;

                    if (wallMode) {
                        intersectAnchor = WallIntersector.findNearest(camera.getPose(), verticalWalls);
                        myPose = intersectAnchor != null ? intersectAnchor.getPose() : null;
                    } else {
                        myPose = intersectPose(camera.getPose(), pSurfaceY);

                        AppUtils.logDebug("onDrawFrame #13b1");
                        // A floor hit always produces a new wrapper. In wall mode the wrapper is
                        // null when WallIntersector returns nothing.
                        intersectAnchor = new AnchorWrapper();
                    }

                    AppUtils.logDebug("aAnchor == null");

                    if (intersectAnchor != null) {
                        intersectAnchor.pose = myPose;
                        AppUtils.logDebug("ARCore_Perf #2 intersectAnchor.isUserClick = lastTap.isUserClick");
                        // A pressed tap makes this a placed point. An automatic tap leaves it as a
                        // moving point that the next frame replaces.
                        intersectAnchor.userClick = lastTap.pressed;

                        if (!wallMode) {
                            intersectAnchor.line = groundGroup;
                        }
                        if (wallMode) {
                            intersectAnchor.inWallMode = true;
                        }

                        // An unclicked point carrying an end mark is taken out of the line. A
                        // click reuses that same wrapper as a normal clicked point, and an
                        // automatic tap simply drops it.
                        if (currentAnchor != null
                                && !currentAnchor.userClick
                                && currentAnchor.endLine) {
                            if (intersectAnchor.userClick) {
                                AppUtils.logDebug("innerAnchors.remove #1");

                                AppUtils.logDebug("ARCore_Perf #3 drawingWall.innerAnchors.remove(lastDrawnAnchor)");
                                drawingGroup.innerAnchors.remove(currentAnchor);
                                intersectAnchor = currentAnchor;
                                intersectAnchor.endLine = false;
                                intersectAnchor.userClick = true;


                            } else {
                                AppUtils.logDebug("innerAnchors.remove #1a");
                                drawingGroup.innerAnchors.remove(currentAnchor);
                                if (currentAnchor.userClick) {
                                    drawingGroup.innerAnchors.add(currentAnchor);
                                }

                            }
                        }

                        // The wrapper is appended to its own line. In wall mode the line is not
                        // set here, so the wrapper from WallIntersector must already carry one.
                        ArrayList<AnchorWrapper> anchorList = intersectAnchor.line.innerAnchors;
                        anchorList.add(intersectAnchor);
                        currentAnchor = intersectAnchor;

                        if (lastTap.pressed) {
                            AppUtils.logDebug("ARCore_Perf #4lastTap.isUserClick");
                            // A placed point is anchored, so ARCore keeps it in place and undo can
                            // take it back.
                            if (currentAnchor.anchor == null) {
                                currentAnchor.anchor = session.createAnchor(currentAnchor.getPose());
                            }

                            // The anchor is remembered per mode, so the mode switches below can
                            // make it current again.
                            if (wallMode) {
                                lastUserAnchor = currentAnchor;
                            } else {
                                lastAutoAnchor = currentAnchor;
                            }

                        }
                        // On the floor each new pair of entries adds a wall segment, unless the
                        // earlier entry ends a line. Example: after A, B(end), adding C makes no
                        // B–C wall.
                        if (!wallMode && anchorList.size() > 1) {
                            AnchorWrapper f = anchorList.get(anchorList.size() - 2);
                            AnchorWrapper l = anchorList.get(anchorList.size() - 1);

                            LineSegment aWall = new LineSegment(f,l);
                            if (f.endLine) {
                                // do not wall
                            } else {
                                this.verticalWalls.add(aWall);
                            }
                        }
                        AppUtils.logDebug("ARCore_Perf #5 lastTap.hasBeenTakenIntoAccount = true");
                        // Marks the tap as handled, so queueTap may replace it even if it was a
                        // click.
                        lastTap.consumed = true;
                        activity.updateButtons();
                    } else {
                        // A miss in wall mode marks the current point as a line end and appends it
                        // again unless it is already last.
                        if (!wallMode) {
                            return;
                        }
                        if (currentAnchor != null && currentAnchor.line.innerAnchors.size() > 0) {
                            currentAnchor.endLine = true;
                            AnchorWrapper lastAnchor = currentAnchor.line.innerAnchors.get(currentAnchor.line.innerAnchors.size()-1);

                            if (lastAnchor != currentAnchor) {
                                currentAnchor.line.innerAnchors.add(currentAnchor);
                            }
                        }
                    }
                }
            }

            // The tracking state is checked again after tap resolution, before any drawing.
            if (camera.getTrackingState() == TrackingState.PAUSED) {
                AppUtils.logDebug("TrackingState.PAUSED #2");

                return;
            }

            /////////////////////////// DRAWING STUFF ///////////////////////////////////////////

                camera.getProjectionMatrix(projectionMatrix, 0, 0.1f, 100.0f);
                camera.getViewMatrix(viewMatrix, 0);

                // Scene brightness from this frame, passed to each model draw.
                float lightIntensity = frame.getLightEstimate().getPixelIntensity();

                // The point cloud is drawn only until a large enough floor is found.
                if (!hasPlaneSurface) {
                    // Render all detected point cloud points to the screen.
                    PointCloud pointCloud = frame.acquirePointCloud();

                    pointCloudDrawer.setPointCloud(pointCloud);
                    pointCloudDrawer.draw(viewMatrix, projectionMatrix);

                    // Application is responsible for releasing the point cloud resources after
                    // using it.
                    pointCloud.release();

                    AppUtils.logDebug("pointCloudDrawer.numPoints " + pointCloudDrawer.numPoints);
                }


                // Pick the largest plane lying far enough below the camera
                float cameraHeight =  camera.getDisplayOrientedPose().ty();

                // Value used when no plane passes the height test during this frame.
                String percentToDisplay = "0%";
                if (!hasPlaneSurface) {
                    Collection<Plane> planesCollection = session.getAllTrackables(Plane.class);

                    if (planesCollection != null) {
                        activity.setDebugText("planesCollection " + planesCollection.size());
                    }

                    float foundSurface = 0;

                    // Runs only until hasPlaneSurface is set. foundSurface restarts at 0 each
                    // frame, but detectedPlane keeps the last plane chosen.
                    for (Plane plane : planesCollection) {
                        float deltaYPlaneTocam = cameraHeight - plane.getCenterPose()
                                .ty();
                        // Planes less than 0.7 below the camera are skipped, and so is any plane
                        // above it. Until a plane has been chosen, the instruction shows the gap
                        // to the last plane skipped.
                        if (deltaYPlaneTocam < 0.7f) {
                            if (detectedPlane == null) {
                                activity.setInstructionText(activity.getResources().getString(R.string.RootCtrl_msg1) + ": " +
                                MeasureUtils.formatLengthWithPrecision(deltaYPlaneTocam, 2));
                            }
                            continue;
                        }
                        // Area is the product of the x and z extents. The largest plane this frame
                        // becomes detectedPlane even before it meets the threshold.
                        float curSurface = plane.getExtentX() * plane.getExtentZ();
                        if (curSurface > foundSurface) {
                            foundSurface = curSurface;
                            this.detectedPlane = plane;
                        }
                        // Required area in square metres, which drops over time: 5 for the first 5
                        // seconds, then 2.5, 1.5 and 1, and 0.5 after 15 seconds.
                        float surfaceThreshold = 5.0F;

                        // the longer the detection takes, the smaller the required surface
                        if (ticksSinceStart > 50) surfaceThreshold = 2.5F;
                        if (ticksSinceStart > 70) surfaceThreshold = 1.5F;
                        if (ticksSinceStart > 100) surfaceThreshold = 1F;
                        if (ticksSinceStart > 150) surfaceThreshold = 0.5F;

                        // Progress of the largest plane so far toward the threshold, capped at
                        // 100%. Example: 2 m² against the 5 m² threshold shows 40%.
                        int percentSurface = (int) (Math.min(foundSurface / surfaceThreshold, 1f) * 100);
                        lastPercentText =  percentToDisplay = percentSurface + "%" ;
                        AppUtils.logDebug("curSurface " + curSurface + "surfaceThreshold" + surfaceThreshold);

                        // Any single plane above the threshold ends the search. hasPlaneSurface is
                        // only ever set to true in this class.
                        if (curSurface > surfaceThreshold) {
                            hasPlaneSurface = true;
                        }
                    }
                }


                if (detectedPlane != null) {

                    if (showPlanes) {
                        Collection<Plane> innerPlanes = new ArrayList<Plane>();
                        innerPlanes.add(detectedPlane);


                        AppUtils.logDebug("AAAA nbOfSecondsSinceStartAr " + ticksSinceStart);


                        // Ticks since the grid first appeared. The value has no meaning while
                        // planeStartTick is 0, which is why that is checked as well.
                        int ticksSincePlaneDrawingStart = ticksSinceStart - planeStartTick;
                        AppUtils.logDebug("AAAA nbOfSecondsSinceStartPlaneDrawingDate "+ ticksSincePlaneDrawingStart);

                        // Waits more than 30 ticks (3 s) after the grid was first drawn.
                        // planeStartTick of 0 means not yet recorded.
                        if (hasPlaneSurface && ticksSincePlaneDrawingStart > 30 && planeStartTick != 0) {
                            if (!hasSentVibes) { // first time vibes
                                hasSentVibes = true;
                                // The bell and pulse reset run once, on the first frame after the
                                // plane has been confirmed for three seconds.
                                activity.playBell();
                                activity.resetPulse();

                                // Reset compass using current compass azimuth angle
                                if (activity.compassHelper != null) {
                                    initialCompassAngle = activity.compassHelper.azimuth;
                                }

                                AppUtils.logPrefEvent("9kxads");
                                AppUtils.logClickEvent("GLSurfaceRenderer_sendVibes");

                                // globalMode 1 shows the tutorial, and other modes show the
                                // two-part instruction.
                                if (activity.globalMode == 1) {
                                    activity.setTutoVisible(true);

                                }
                                if (activity.globalMode == 1) {
                                    activity.showTutoLabel();

                                } else {
                                    activity.setInstructionText(activity.getResources().getString(R.string.RootCtrl_instruct4a) + " "
                                            + activity.getResources().getString(R.string.RootCtrl_instruct4b));
                                }
                            }
                            // From this frame on, every frame queues an automatic tap.
                            isMeasuring = true;

                            // The floor marker sits at the world origin's x and z, at the plane's
                            // center height, with no rotation before the compass turn is applied.
                            float[] newt = {0,0,0};
                            newt[1] = detectedPlane.getCenterPose().ty();
                            float[] newr = {0,0,0,1};
                            Pose holderPose = new Pose(newt, newr);
                            holderPose.toMatrix(modelMatrix, 0);
                            CompassSensor compassHelper = activity.compassHelper;
                            // Captured here when the one-time block had no compass helper. An
                            // azimuth of exactly 0 is also treated as not yet captured.
                            if (compassHelper != null && initialCompassAngle == 0f) {
                                initialCompassAngle = compassHelper.azimuth;
                            }
                            if (compassHelper != null) {
                                holderPose = holderPose.compose(compassHelper.getPoseForAngle(initialCompassAngle));
                            }
                            holderPose.toMatrix(modelMatrix, 0);
                            // The compass texture is used only when the magnetic field is valid,
                            // and the plain circles otherwise.
                            if (activity.compassHelper != null && activity.compassHelper.isValidMagneticField()) {
                                compassDrawer.setModelMatrix(modelMatrix, 1f);
                                compassDrawer.draw(viewMatrix, projectionMatrix, lightIntensity);
                            } else {
                                circlesDrawer.setModelMatrix(modelMatrix, 1f);
                                circlesDrawer.draw(viewMatrix, projectionMatrix, lightIntensity);
                            }

                        } else {
                            // On the first frame the grid is drawn, the tick is recorded so the
                            // three-second wait starts now.
                            if (planeStartTick == 0) {
                                planeStartTick = ticksSinceStart;

                                AppUtils.logDebug("AAAA startPlaneDrawingDate " + planeStartTick);
                            }
                            // lastPercentText takes priority once set, because percentToDisplay
                            // stays 0% after the search has stopped.
                            String percentToDisplayFinally = percentToDisplay;
                            if (lastPercentText.length() > 0) {
                                percentToDisplayFinally = lastPercentText;
                            }

                            activity.setInstructionText(activity.getResources().getString(R.string.RootCtrl_instruct3) + ": " +
                                    percentToDisplayFinally + "\n" + activity.getResources().getString(R.string.RootCtrl_instruct1));
                            // Only the chosen plane is drawn, not every plane ARCore tracks.
                            planesDrawer.draw(innerPlanes,
                                camera.getDisplayOrientedPose(), projectionMatrix);
                        }
                    }
                }


            if (justStarted) {
                justStarted = false;
            }
            if (justStopped) {
                justStopped = false;
            }

            // In globalMode 1, once the floor line has three entries, the moving point is
            // cancelled, attach(session) is called on the first wall, and wall mode is requested
            // for this same frame.
            if (activity.globalMode == 1 && groundGroup.innerAnchors.size() == 3 && !wallMode) {
                activity.showYouCanMessage();

                cancelMovingLine();
                if (verticalWalls != null && verticalWalls.size() > 0) {
                    verticalWalls.get(0).attach(session);

                }

                startWallRequested = true;
            }

            // Entering wall mode resumes from lastUserAnchor and drops the last floor entry unless
            // it was clicked.
            if (startWallRequested) {
                wallMode = true;
                currentAnchor = lastUserAnchor;

                // drop the trailing automatic ground anchor, keep it if it was a user click
                if (groundGroup.innerAnchors.size() > 0 ) {
                    ArrayList<AnchorWrapper> anchorList = groundGroup.innerAnchors;
                    AnchorWrapper lastWrapper = anchorList.get(anchorList.size()-1);

                    if (!lastWrapper.userClick) {
                        groundGroup.innerAnchors.remove(lastWrapper);
                        AppUtils.logDebug("innerAnchors.remove #2");
                    }
                }


                startWallRequested = false;
                justStarted = true;
            }

            if (endWallRequested) {
                wallMode = false;
                // currentAnchor is still null when no wall hit came before the end.
                if (currentAnchor != null && currentAnchor.line.innerAnchors.size() > 0 ) {

                    ArrayList<AnchorWrapper> anchorList = currentAnchor.line.innerAnchors;
                    AnchorWrapper lastWrapper = anchorList.get(anchorList.size()-1);

                    if (!lastWrapper.userClick) {
                        AppUtils.logDebug("innerAnchors.remove #3");
                        currentAnchor.line.innerAnchors.remove(lastWrapper);
                    }


                    // A wall line left with a single point is emptied, since one point cannot form
                    // a segment.
                    if (currentAnchor.line.innerAnchors.size() == 1) {
                        currentAnchor.line.innerAnchors.clear();
                    }
                }

                // The floor's last clicked point becomes current again.
                currentAnchor = lastAutoAnchor;
                endWallRequested = false;
                justSwitchedMode = true;
                justStopped = true;
            }

            if (MyApp.debugMode) {
                if (showDebugAxes) {
                    // Debug axes all start at (0, −1, 0) and run along x, up to the origin, and
                    // toward +z. The 0.01 x offset of the last one keeps dX non-zero in
                    // drawSegment.
                    float[] newQ = {0, 0, 0, 1};
                    Pose poseEnd0 = new Pose(new float[]{0, -1, 0}, newQ);
                    Pose poseEnd1 = new Pose(new float[]{1, -1, 0}, newQ);
                    Pose poseEnd2 = new Pose(new float[]{0, 0, 0}, newQ);
                    Pose poseEnd3 = new Pose(new float[]{0.01f, -1, 1}, newQ);

                    drawSegment(poseEnd0, poseEnd1, viewMatrix, projectionMatrix);
                    drawSegment(poseEnd0, poseEnd2, viewMatrix, projectionMatrix);
                    drawSegment(poseEnd0, poseEnd3, viewMatrix, projectionMatrix);
                }
            }


            // For each wall segment, the ground ruler is drawn except in globalMode 1 wall mode.
            // The vertical wall is drawn in wall mode, and its wall rulers are always drawn.
            for (LineSegment aWall : verticalWalls) {
                Pose p0 = aWall.start.getPose();
                Pose p1 = aWall.end.getPose();

                aWall.setDisplayPose(camera.getDisplayOrientedPose());


                // draw ground measure
                if (activity.globalMode != 1 || !wallMode) {
                    drawSegment(p0, p1, viewMatrix, projectionMatrix);
                }

                if (wallMode) {
                    drawVerticalWall(p0, p1, viewMatrix, projectionMatrix);
                }

                drawWallAnchors(aWall, viewMatrix, projectionMatrix);

            }

            // Visualize Ground anchors.
            AppUtils.logDebug("onDrawFrame groundWall.innerAnchors " + groundGroup.innerAnchors.size() );
            // Ground flags are drawn only outside wall mode, and the red cylinder marks the newest
            // ground entry.
            if (!wallMode) {

                drawAnchors(flagDrawer, groundGroup.innerAnchors, viewMatrix, projectionMatrix, lightIntensity );
                if (groundGroup.innerAnchors.size() > 0) {
                    AnchorWrapper last = groundGroup.innerAnchors.get(groundGroup.innerAnchors.size() - 1);
                    drawAnchor(last, viewMatrix, projectionMatrix, lightIntensity);


                }
            }

            // Visualize wall anchors.
            for (LineSegment verticalWall : verticalWalls) {
                // Arrows are drawn at every wall point whatever the mode.
                drawAnchors(arrowDrawer, verticalWall.innerAnchors, viewMatrix, projectionMatrix, lightIntensity);
            }

            ////////////////////////// CROSS COLORING /////////////////////////////////////

            if (currentAnchor != null && !currentAnchor.inWallMode) {
                // Angle in degrees of the newest segment's floor heading, computed with atan so it
                // lies within −90..90. When dx is 0 or the segment starts at a line end, the
                // previous angle is reused, and a one-entry line uses 0. Example: dx 1 and dz 1
                // give 45.
                float lineAngle;
                if (currentAnchor.line != null && currentAnchor.line.innerAnchors != null &&  currentAnchor.line.innerAnchors.size() > 0) {
                    ArrayList<AnchorWrapper> anchorList2 = this.currentAnchor.line.innerAnchors;
                    if (anchorList2.size() > 1) {
                        AnchorWrapper lastAnchor = anchorList2
                                .get(anchorList2.size() - 1);
                        AnchorWrapper lastAnchorButOne = anchorList2
                                .get(anchorList2.size() - 2);

                        float deltax = lastAnchor.getPose()
                                .tx()
                                - lastAnchorButOne.getPose().tx();

                        float deltaz = lastAnchor.getPose()
                                .tz()
                                - lastAnchorButOne.getPose().tz();


                        if (deltax != 0 && !lastAnchorButOne.endLine) {
                            lineAngle = (float) Math.atan(deltaz / deltax) * 180 / (float) Math.PI;
                            lastLineAngle = lineAngle;
                        } else {
                            lineAngle = lastLineAngle;
                        }
                    } else {
                        lineAngle = 0f;
                    }
                    AppUtils.logDebug("lineAngle " + lineAngle);

                    currentAnchor.getPose().toMatrix(modelMatrix, 0);
                    crossDrawer.setModelMatrix(modelMatrix, /* scaleFactor unused */ 1f);
                    crossDrawer.setAngle(lineAngle);



                    // Passing the display-oriented pose lets the cross drawer take the camera's
                    // orientation into account.
                    crossDrawer.draw(viewMatrix, projectionMatrix, lightIntensity,camera.getDisplayOrientedPose());



                }
            }

            // Queued after this frame's resolution, so it is resolved on the next frame.
            if (isMeasuring) {
                queueTap(false);

            }

            // Queued edits run on the GL thread after drawing, so they never change the lists
            // while this frame walks them.
            if (pendingEndLine) {
                setLastFlagAsEndLine();
                pendingEndLine = false;
                activity.updateButtons();
            }
            if (pendingUndo) {
                undoLastPoint();
                pendingUndo = false;
                activity.updateButtons();
            }


            if (currentAnchor != null && currentAnchor.line != null && currentAnchor.line.innerAnchors != null) {

                // The distance display is refreshed from the whole current line on every frame.
                activity.updateDistance(currentAnchor.line.innerAnchors);
            }




            // In globalMode 0, the floor instruction appears from two entries on, and from four
            // entries it adds the finish hint.
            if (activity.globalMode == 0) {
                if (groundGroup != null && groundGroup.innerAnchors != null && groundGroup.innerAnchors.size() > 1) {

                    String newMsg = activity.getResources().getString(R.string.flags_only_on_the_floor);

                    if (groundGroup.innerAnchors.size() > 3) {
                        newMsg += "\n" + activity.getResources().getString(R.string.click_ok_once_finished);
                    }
                    activity.setInstructionText(newMsg);

                }
            }


            // Draw the compass needle in front of the camera
            if (MyApp.debugMode) {

                if (modelMatrix != null && activity.compassHelper != null) {
                    // Only the translation of the offset camera pose is kept, so the needle's
                    // rotation comes from getHeadingPose alone.
                    Pose pose = camera.getPose().compose(cameraOffsetPose).extractTranslation();
                    pose = pose.compose(activity.compassHelper.getHeadingPose());
                    float[] lookDebug = new float[3];
                    camera.getPose().rotateVector(debugDirection, 0, lookDebug, 0);

                    pose.toMatrix(modelMatrix, 0);

                    compassNeedleDrawer.setModelMatrix(modelMatrix, circleScale);
                    compassNeedleDrawer.draw(viewMatrix, projectionMatrix, lightIntensity);
                }

            }


        } catch (Throwable t) {
            // Avoid crashing the application due to unhandled exceptions.
            Log.e("GLSurfaceRenderer", "Exception on the OpenGL thread", t);
            AppUtils.logClickEvent("GLSurfaceRenderer_glExc");

            // Before the crash report, the applicationRated preference is set to true and
            // committed.
            if(MyApp.prefsEditor != null){
                // Set quality rating state to true
                MyApp.prefsEditor.putBoolean("applicationRated", true);
                MyApp.prefsEditor.commit();
            }
            // Report the caught exception to server
            AppUtils.reportCrash(new Exception(t));
        }

        // onDrawFrame duration log
        long frameEndTime = System.nanoTime();
        // Whole-frame time including session.update, logged against the same 50 ms mark.
        double duration = (frameEndTime - frameStartTime) / 1_000_000.0; // ms
        if (duration > 50) {

            AppUtils.logDebug("ARCore_Perf ⚠\uFE0F durée de onDrawFrame : " + String.format("%.2f", duration));
        } else {
            AppUtils.logDebug("ARCore_Perf ✅ durée de de onDrawFrame : " + String.format("%.2f", duration));
        }
    }

    /**
     * Zero sizes are ignored. Otherwise the size goes to the display geometry tracker and becomes
     * the full-surface viewport.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        if(width > 0 && height > 0) {
            AppUtils.logDebugTagged("GLSurfaceRenderer", "onSurfaceChanged");
            activity.displayGeometryTracker.onViewSizeChanged(width, height);
            GLES20.glViewport(0, 0, width, height);
        }
    }

    /**
     * Creates every GL resource on the GL thread. Each asset has its own try, so a failed load
     * only loses that model. The ruler, wall and cross drawers stay null if their creation throws.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);

        AppUtils.logClickEvent("GLSurfaceRenderer_onSurfaceCreated");


        // Prepare the rendering objects.
        try {
            backgroundDrawer.init(this.context);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.reportCrash(e);

            AppUtils.logClickEvent("GLSurfaceRenderer_BackGdException");
        }
        try {
            // Flag mesh and texture for the ground points.
            flagDrawer.load(this.context, "flag_ar.obj", "flag_texture.png");
            flagDrawer.setTextureMode(ModelDrawer.TextureMode.Grid);
        } catch (IOException e) {
            Log.e("GLSurfaceRenderer", "Failed to read flagDrawer obj file");
            AppUtils.reportCrash(e);

            AppUtils.logClickEvent("GLSurfaceRenderer_FlagException");

        }

        try {
            redCylinderDrawer.load(this.context, "red_cylinder.obj", "red_cylinder_texture.png");
            redCylinderDrawer.setTextureMode(ModelDrawer.TextureMode.Grid);
        } catch (IOException e) {
            Log.e("GLSurfaceRenderer", "Failed to read redCylinderDrawer obj file");
            AppUtils.reportCrash(e);

            AppUtils.logClickEvent("GLSurfaceRenderer_redCylinderException");

        }


        try {
            arrowDrawer.load(this.context, "arrow.obj", "arrow_texture_2_white.png");
            arrowDrawer.setTextureMode(ModelDrawer.TextureMode.Grid);
        } catch (IOException e) {
            Log.e("GLSurfaceRenderer", "Failed to read arrowDrawer obj file");
            AppUtils.reportCrash(e);

            AppUtils.logClickEvent("GLSurfaceRenderer_ArrowException");

        }

        try {
            circlesDrawer.load(this.context, "cercles_verts.obj", "cerclesvert1024.png");
            circlesDrawer.setTextureMode(ModelDrawer.TextureMode.Grid);
        } catch (IOException e) {
            Log.e("GLSurfaceRenderer", "Failed to read cercles verts obj file de green circles");
            AppUtils.logClickEvent("GLSurfaceRenderer_CirclesException");

            AppUtils.reportCrash(e);
        }

        try {
            // Same mesh as the circles, with a compass texture, so the two can be swapped in
            // place.
            compassDrawer.load(this.context, "cercles_verts.obj", "compass_test5.png");
            compassDrawer.setTextureMode(ModelDrawer.TextureMode.Grid);
        } catch (Exception e) {
            Log.e("GLSurfaceRenderer", "Failed to read cercles verts obj file de boussole");
            AppUtils.logClickEvent("GLSurfaceRenderer_CompassException");

            AppUtils.reportCrash(e);
        }

        // planes discovery helper drawer
        try {
            planesDrawer.init(this.context, "trigrid.png");
        } catch (Exception e) {
            Log.e("GLSurfaceRenderer", "Failed to read plane texture");
            AppUtils.logClickEvent("GLSurfaceRenderer_PlanesException");

            AppUtils.reportCrash(e);
        }

        // Load measure ruler helpers
        try {
            rulerDrawer = new TexturedQuadDrawer(R.drawable.textureregle4_center_1024);

        } catch (Exception e) {
            Log.e("GLSurfaceRenderer", "Failed to read règle de mesure texture");
            AppUtils.logClickEvent("GLSurfaceRenderer_RulerException");

            AppUtils.reportCrash(e);
        }

        // Load wall textured helper
        try {
            wallDrawer = new TexturedQuadDrawer(R.drawable.greenvgrid2);

        } catch (Exception e) {
            Log.e("GLSurfaceRenderer", "Failed to read règle de mesure texture");
            AppUtils.reportCrash(e);

            AppUtils.logClickEvent("GLSurfaceRenderer_WallException");
        }

        try {
            crossDrawer = new CrossDrawer();

            crossDrawer.setColor(1, 0, 0, 1); // Set red color

        } catch (Exception e) {
             Log.e("GLSurfaceRenderer", "Failed to read redCrossDrawer texture");
            AppUtils.logClickEvent("GLSurfaceRenderer_CrossException");
            AppUtils.reportCrash(e);
        }

        if (MyApp.debugMode) {
            // load debug needle
            try {
                // Loaded only when debugMode, matching the debug-only needle drawing.
                compassNeedleDrawer.load(this.context, "compass_needle.obj", "compass_needle.png");
                // Material values for the debug needle. A failure here is only logged.
                compassNeedleDrawer.setMaterialProperties(0, 3.5f, 1, 6.0f);
            } catch (Exception e) {
                Log.e("GLSurfaceRenderer", "Failed to read compassNeedle");
            }
        }

        // pointCloudDrawer.init is outside any try, so if it throws, the exception leaves
        // onSurfaceCreated.
        pointCloudDrawer.init(this.context);
    }


    /**
     * Ends the current line at its last placed point. If the trailing entry is an unclicked moving
     * point, the entry before it gets the end mark and the moving point's wall segment is removed.
     * If the trailing entry already carries an end mark, it becomes a clicked point instead. A
     * clicked trailing entry is left alone. Example: A, B, moving marks B, so the next point
     * starts a new line.
     */
    public void setLastFlagAsEndLine() {
        if (drawingGroup != null && drawingGroup.innerAnchors != null && drawingGroup.innerAnchors.size()>1) {
            justCut = true;
            AnchorWrapper lastAnchor = drawingGroup.innerAnchors.get(drawingGroup.innerAnchors.size() -1);
            AnchorWrapper lastAnchorButOne = drawingGroup.innerAnchors.get(drawingGroup.innerAnchors.size() -2);

            if (!lastAnchor.userClick) {
                AppUtils.logDebug("setLastFlagAsEndLine groundWall.innerAnchors.size3 " + drawingGroup.innerAnchors.size());
                if (lastAnchor.endLine) {
                    lastAnchor.userClick = true;
                } else {
                    lastAnchorButOne.endLine = true;
                    verticalWalls.remove(lastAnchor.wallLine);
                    lastAnchor.wallLine = null;
                }
            }
        }
    }

    /**
     * Removes pending ticks. ticksSinceStart keeps its value, and startTicker continues counting
     * from it.
     */
    public void stopTicker() {
        if (mainHandler != null) {
            if (mTickRunnable != null) {
                mainHandler.removeCallbacks(mTickRunnable);
            }
        }
    }
}
