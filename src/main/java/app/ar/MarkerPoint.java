/*
 * Holds a 3D point with optional linked start, end and real-coordinate points, built from raw
 * floats, an AnchorWrapper's pose or an ARCore Pose. It round-trips through semicolon-separated
 * strings: toConfigString writes x;z;flag and toRealCoordinatesString writes the real point, and
 * parseFromStrings reads both back. Distance and rotation are delegated to MeasureUtils.
 */
package app.ar;

import cb.AnchorWrapper;

import com.google.ar.core.Pose;
import com.garnenor.camtoplanfree.MeasureUtils;

import java.util.Arrays;
import java.util.List;

public class MarkerPoint {

    public float x;
    public float y;
    public float z;
    public MarkerPoint startPoint;
    public MarkerPoint endPoint;
    public boolean flagged;
    public MarkerPoint realPoint;

    public MarkerPoint() {
        // Default constructor
    }

    public MarkerPoint(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public MarkerPoint(AnchorWrapper anchor) {
        this.x = anchor.getPose().tx();
        this.y = anchor.getPose().ty();
        this.z = anchor.getPose().tz();
    }

    public MarkerPoint(Pose pose) {
        this.x = pose.tx();
        this.y = pose.ty();
        this.z = pose.tz();
    }

    /**
     * The split pattern tolerates spaces around each semicolon. Example: "1.5 ; -2;true" sets
     * x=1.5, y=0, z=-2 and flagged=true, and replaces startPoint and endPoint with fresh points at
     * the origin. Fewer than three fields leave all of these unchanged.
     */
    public void parseFromStrings(String pointString, String realCoordinatesPointString) {

        List<String> pointFields = Arrays.asList(pointString.split("\\s*;\\s*"));
        if (pointFields.size() > 2) {
            String xString = pointFields.get(0);
            String zString = pointFields.get(1);
            String checkedString = pointFields.get(2);

            this.startPoint = new MarkerPoint();
            this.endPoint = new MarkerPoint();

            this.x = Float.parseFloat(xString);
            this.y = 0;
            this.z = Float.parseFloat(zString);
            // Boolean.valueOf returns true only for "true" in any letter case; anything else gives
            // false.
            this.flagged = Boolean.valueOf(checkedString);
        }

        if (realCoordinatesPointString != null && realCoordinatesPointString.length() > 0) {

            AppUtils.logDebug("realCoordinatesPointString " + realCoordinatesPointString);
            List < String > realPointFields = Arrays.asList(realCoordinatesPointString.split( "\\s*;\\s*" ) );

            // Expects x;y;z;flag. For example, "0.1;0.2;0.3;false" builds a realPoint at those
            // coordinates with flagged false.
            if ( realPointFields.size() > 1 ) {
                String realXString      = realPointFields.get( 0 );
                String realYString      = realPointFields.get( 1 );
                String realZString      = realPointFields.get( 2 );
                // Convert to float
                float realXFloat = Float.parseFloat(realXString);
                float realYFloat = Float.parseFloat(realYString);
                float realZFloat = Float.parseFloat(realZString);
                String realCheckedString = realPointFields.get( 3 );

                this.realPoint = new MarkerPoint(realXFloat,realYFloat,realZFloat);
                this.realPoint.flagged = Boolean.valueOf(realCheckedString);
            }
        }
    }

    /**
     * Measures from a fresh origin point to a copy of this point's coordinates, leaving the linked
     * points out.
     */
    public float distanceFromOrigin() {
        MarkerPoint startPoint = new MarkerPoint(0, 0, 0);
        return MeasureUtils.vectorDistance(startPoint, new MarkerPoint(this.x, this.y, this.z));
    }

    /**
     * Writes this point's flag, not realPoint's, so a round trip through parseFromStrings puts
     * this point's flag on realPoint. With no realPoint it writes "0;0;0;false", which parses back
     * into a realPoint at the origin rather than null.
     */
    public String toRealCoordinatesString() {
        if (this.realPoint != null) {
            return this.realPoint.x + ";" + this.realPoint.y + ";" + this.realPoint.z + ";" + this.flagged;
        } else {
            return "0;0;0;false";
        }
    }

    /**
     * Stores the rotated result in startPoint; this point's own coordinates are not assigned.
     */
    public void rotateStartPoint(float angle, MarkerPoint centerPoint) {

        this.startPoint = MeasureUtils.rotateVector(this, angle, centerPoint);
    }

    /**
     * y is not written, so parsing restores it as 0. Example: x=1.5, y=0.7, z=-2 and flagged=true
     * give "1.5;-2.0;true".
     */
    public String toConfigString() {
        return this.x + ";" + this.z + ";" + this.flagged;
    }
}
