package cb;

import com.google.ar.core.Pose;
import com.google.ar.core.Session;

import app.ar.MarkerPoint;

import java.util.ArrayList;

/**
 * A run of points. The ground group has no ends; a floor segment runs from start to end, and the
 * points measured on the wall above it are its inner anchors.
 */
public class LineSegment {

    public AnchorWrapper start;
    public AnchorWrapper end;
    public final ArrayList<AnchorWrapper> innerAnchors = new ArrayList<>();
    /**
     * Horizontal direction from start to end.
     */
    public MarkerPoint direction;
    /**
     * The viewer stands where start is on the right and end on the left, so the wall is drawn and
     * laid out mirrored.
     */
    public boolean reverseRulerMode;

    public LineSegment() {
    }

    public LineSegment(AnchorWrapper start, AnchorWrapper end) {
        this.start = start;
        this.end = end;
        end.wallLine = this;
        updateDirection();
    }

    private void updateDirection() {
        Pose p0 = start.getPose();
        Pose p1 = end.getPose();
        direction = new MarkerPoint(p1.tx() - p0.tx(), 0, p1.tz() - p0.tz());
    }

    /**
     * Anchors both ends, so the segment stays where ARCore puts the world.
     */
    public void attach(Session session) {
        for (AnchorWrapper a : new AnchorWrapper[]{start, end}) {
            if (a.anchor == null) {
                Pose p = a.getPose();
                a.reattach(session, p.tx(), p.ty(), p.tz());
            }
        }
    }

    /**
     * Follows the viewer: from the camera, the direction must point to the viewer's right for the
     * wall to read from start to end.
     */
    public void setDisplayPose(Pose cameraPose) {
        updateDirection();
        Pose p0 = start.getPose();
        float vx = cameraPose.tx() - p0.tx();
        float vz = cameraPose.tz() - p0.tz();
        reverseRulerMode = direction.x * vz - direction.z * vx < 0;
    }
}
