package app.ar;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.WindowManager;

import com.google.ar.core.Session;

// DisplayGeometryTracker assists with managing Display rotations.
public class DisplayGeometryTracker implements DisplayManager.DisplayListener {
    private final Context context;
    private final Display display;
    /**
     * Set by a size or display change and cleared once the geometry reaches the session.
     */
    private boolean viewportChanged;
    private int viewWidth;
    private int viewHeight;

    /**
     * Constructs the DisplayGeometryTracker for tracking the state of the display.
     */
    public DisplayGeometryTracker(Context context) {
        this.context = context;

        // The default display is looked up once, and its rotation is re-read each time it is
        // needed.
        WindowManager wm = context.getSystemService(WindowManager.class);
        this.display = wm.getDefaultDisplay();
    }

    /** Returns the current rotation state of android display. */
    public int getDisplayRotation() {
        return display.getRotation();
    }

    /** Suspends updates of the display geometry state. */
    public void stopListening() {
        ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE))
                .unregisterDisplayListener(this);
    }

    /** Resumes updates of the display geometry state. */
    public void startListening() {
        ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE))
                .registerDisplayListener(this, null);
    }

    /**
     * Records a change in surface dimensions. This will be later used by {@link
     * #applyGeometryToSession(Session)}.
     */
    public void onViewSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        viewportChanged = true;
    }

    /**
     * Sets the session display geometry parameters.
     *
     * @param session the ARCore session to update.
     */
    public void applyGeometryToSession(Session session) {
        // Geometry is only pushed when something changed, so calling this every frame costs
        // little. Rotation is read here so the latest orientation is used.
        if (viewportChanged) {
            int displayRotation = display.getRotation();
            session.setDisplayGeometry(displayRotation, viewWidth, viewHeight);
            viewportChanged = false;
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {}

    @Override
    public void onDisplayRemoved(int displayId) {}

    @Override
    public void onDisplayChanged(int displayId) {
        // Rotation may change without a size change, so the stored size is reapplied with the new
        // rotation on the next update.
        viewportChanged = true;
    }
}
