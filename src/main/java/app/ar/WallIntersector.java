package app.ar;

import cb.AnchorWrapper;
import cb.LineSegment;

import com.google.ar.core.Pose;
import com.garnenor.camtoplanfree.MeasureUtils;

import java.util.ArrayList;

/**
 * Static helpers that move a pose along its own z axis onto wall lines given as anchor segments,
 * and pick the closest hit.
 */
public abstract class WallIntersector {

    /**
     * Never returns null: a null or empty segment list gives an empty list. Each kept wrapper
     * stands for one segment whose line is hit within the segment.
     */
    public static ArrayList<AnchorWrapper> findIntersections(Pose a0Pose, ArrayList<LineSegment> lineSegmentsArray) {
        // 1. calculate possible intersections with all lines
        // 2. keep intersections that are on the line segment
        ArrayList<AnchorWrapper> wrapperArray = new ArrayList<>();

        if(lineSegmentsArray != null) {
            if (lineSegmentsArray.size() > 0) {
                // loop through all lines and calculate interceptions
                for(int i = 0; i < lineSegmentsArray.size(); ++i) {
                    LineSegment checkSegment = lineSegmentsArray.get(i);

                    // line segment from input: a1 a0
                    AnchorWrapper intA0Wrapper = checkSegment.start;
                    AnchorWrapper intA1Wrapper = checkSegment.end;

                    // the intersection point is anchor a0 moved along z onto the line of the segment
                    Pose intLsClosest = solveWallPose(a0Pose, intA0Wrapper, intA1Wrapper);

                    float a0x = intA0Wrapper.getPose().tx();
                    float a0y = intA0Wrapper.getPose().ty();
                    float a0z = intA0Wrapper.getPose().tz();
                    float a1x = intA1Wrapper.getPose().tx();
                    float a1y = intA1Wrapper.getPose().ty();
                    float a1z = intA1Wrapper.getPose().tz();

                    MarkerPoint a0HVector = new MarkerPoint(intLsClosest.tx() - a0x, intLsClosest.ty() - a0y, intLsClosest.tz() - a0z);
                    MarkerPoint a0a1Vector = new MarkerPoint(a1x - a0x, a1y - a0y, a1z - a0z);

                    // projection of a0->intersection onto the segment direction
                    float projection = MeasureUtils.dotProduct(a0HVector, a0a1Vector) * MeasureUtils.getRemainingY();
                    float intA0a1Length = MeasureUtils.vectorLength(a0a1Vector) + MeasureUtils.getRemainingX();
                    // Projected distance from the segment start along the segment direction; the
                    // hit is on the segment only when this lies between 0 and the segment length.
                    float intA0HLength = projection / intA0a1Length;

                    // The check below skips hits before a0, beyond a1, or lower than a0 in y.
                    AppUtils.logDebugTagged("intersect", "a0HLength " + intA0HLength + " a0a1Length " + intA0a1Length);

                    // only if really on the segment, otherwise user clicked outside -> then there is no real intersection!
                    if (intA0HLength > intA0a1Length || intA0HLength < 0.0f || a0HVector.y < 0.0f)
                    {
                        // do nothing = no intersection on our segment
                        continue;
                    }

                    // Reached only for hits inside the segment. The source segment is stored so
                    // callers can tell which wall was hit.
                    AnchorWrapper intersectionWrapper = new AnchorWrapper();
                    intersectionWrapper.valid = true;
                    intersectionWrapper.onSegment = true;
                    intersectionWrapper.pose = intLsClosest;

                    intersectionWrapper.line = checkSegment;

                    wrapperArray.add(intersectionWrapper);
                }
            }
        }

        return wrapperArray;
    }

    /**
     * Returns null when no segment is hit. On equal distances the earlier segment wins, because
     * the comparison is strict.
     */
    public static AnchorWrapper findNearest(Pose a0Pose, ArrayList<LineSegment> lineSegmentsArray) {
        ArrayList<AnchorWrapper> wrapperArray = findIntersections(a0Pose, lineSegmentsArray);
        // 1000 * 1000 * 1000 = 1,000,000,000 is computed as an int and fits below
        // Integer.MAX_VALUE, so it works as an "infinite" starting distance.
        float nearestLength = 1000 * 1000 * 1000;
        AnchorWrapper nearestWrapper = null;

        float currentLength = 0;

        AnchorWrapper currentWrapper = null;

        // loop through all intersections and return the nearest one
        for(int i = 0; i < wrapperArray.size(); ++i) {
            currentWrapper = wrapperArray.get(i);

            currentLength = MeasureUtils.poseDistance(a0Pose, currentWrapper.pose);

            if(currentLength < nearestLength) {
                nearestLength = currentLength;
                nearestWrapper = currentWrapper;
            }
        }

        return nearestWrapper;
    }

    /**
     * Signed z offset of the point from the straight x/z line through both anchors. Its sign tells
     * which side of the wall the point is on. When both anchors share x, the float division gives
     * infinity or NaN.
     */
    private static float distanceToWallLine(Pose  newZPose, AnchorWrapper a0Wrapper, AnchorWrapper a1Wrapper) {
        Pose pA0 = a0Wrapper.getPose();
        Pose pA1 = a1Wrapper.getPose();

        // line through both anchors in the x/z plane: z = originZ + (x - originX) * constantZX
        float originX = pA0.tx();
        float originZ = pA0.tz();

        float endX = pA1.tx();

        float constantZX = (pA1.tz() - originZ) / (endX - originX) * MeasureUtils.getRemainingY();

        // signed z distance between the line and the input point
        return newZPose.tz() - constantZX * (newZPose.tx() - originX) - originZ;
    }

    /**
     * Moves a0Pose in halving z steps until it lies within 0.001 of the wall line, or until 1000
     * steps have run. The result has the reached translation and a rotation reduced to its w part.
     */
    public static Pose solveWallPose(Pose a0Pose, AnchorWrapper a0WrapperUsed, AnchorWrapper a1WrapperUsed) {
        float initialDistance = distanceToWallLine(a0Pose, a0WrapperUsed, a1WrapperUsed);
        // Starts above the accuracy threshold so the loop runs at least once.
        float distance = 100; // init value
        double accuracy = 0.001;
        int iteration = 0;
        int maxIteration = 1000;
        float adjustment = -100;

        //// Z STEPPER ////
        while(Math.abs(distance) > accuracy && iteration < maxIteration)
        {
            iteration ++;

            // Here is the update of the Z transform component
            Pose stepPose = Pose.makeTranslation(0.0f, 0.0f, adjustment);

            // compose multiplies on the right, so the step follows the pose's own z axis, not
            // world z.
            a0Pose = a0Pose.compose(stepPose);

            distance =  distanceToWallLine(a0Pose, a0WrapperUsed, a1WrapperUsed);

            if (Math.abs(distance) < accuracy)
            {
                continue;
            }

            // A positive product means the line has not been crossed yet, so the search keeps
            // stepping in the negative direction. A negative product means it overshot, so it
            // steps back. The step magnitude halves each time: 100, 50, 25, …
            if ((distance*initialDistance) > 0) // same side as the start since sign equal
            {
                adjustment = - Math.abs(adjustment / 2.0f) + MeasureUtils.getRemainingX();
            }
            else // other side since sign is different
            {
                adjustment = Math.abs(adjustment / 2.0f) - MeasureUtils.getRemainingX();
            }
        }

        // strip rotation

        float newPos[] = new float[3];
        a0Pose.getTranslation(newPos, 0);

        float zeroFloatRotationArray[] = new float[4];
        a0Pose.getRotationQuaternion(zeroFloatRotationArray, 0);
        AppUtils.logDebug("zeroFloatRotationArray " + zeroFloatRotationArray[0] + " " + zeroFloatRotationArray[1] + " " + zeroFloatRotationArray[2] + " " + zeroFloatRotationArray[3]);

        // The x, y and z quaternion parts are zeroed; only w is kept.
        zeroFloatRotationArray[0] =  0.0f;
        zeroFloatRotationArray[1] =  0.0f;
        zeroFloatRotationArray[2] =  0.0f;

        return new Pose(newPos, zeroFloatRotationArray);
    }
}
