package cb;

import com.google.ar.core.Anchor;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;

/**
 * One measured point. A placed point holds an ARCore anchor, whose pose follows ARCore's
 * refinements; the moving point (anchor null) keeps the pose it was given.
 */
public class AnchorWrapper {

    public Pose pose;
    public Anchor anchor;
    /**
     * The run this point belongs to: the ground group, or in wall mode the floor segment of the
     * wall it lies on.
     */
    public LineSegment line;
    /**
     * The floor segment built to this point, when it is a segment's end.
     */
    public LineSegment wallLine;
    /**
     * No segment joins this point to the next one.
     */
    public boolean endLine;
    /**
     * A point the user placed, not the moving one.
     */
    public boolean userClick;
    public boolean inWallMode;
    public boolean valid;
    public boolean onSegment;

    public Pose getPose() {
        return anchor != null ? anchor.getPose() : pose;
    }

    /**
     * Moves the point to a new anchor at the given position.
     */
    public void reattach(Session session, float x, float y, float z) {
        if (anchor != null) {
            anchor.detach();
        }
        anchor = session.createAnchor(Pose.makeTranslation(x, y, z));
    }
}
