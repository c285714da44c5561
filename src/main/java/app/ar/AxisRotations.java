/*
 * Builds a rotation pose of a given angle about the x (0), y (1) or z (2) axis; any other axis
 * throws IllegalArgumentException.
 */
package app.ar;

import com.google.ar.core.Pose;

public abstract class AxisRotations {

    public static Pose makeAxisRotation(int axis, float angle) {
        // A quaternion turning by θ is (axis·sin θ/2, cos θ/2); the angle is in radians, so π
        // about y gives (0, 1, 0, 0).
        double angleOver2Rad = angle / 2.0f;

        float sinAO2R = (float) Math.sin(angleOver2Rad);
        float cosAO2R = (float) Math.cos(angleOver2Rad);

        switch (axis) {
            case 0:     // AXIS_X
                return Pose.makeRotation(sinAO2R, 0.0f, 0.0f, cosAO2R);

            case 1:      // AXIS_Y
                return Pose.makeRotation(0.0f, sinAO2R, 0.0f, cosAO2R);

            case 2:     // AXIS_Z
                return Pose.makeRotation(0.0f, 0.0f, sinAO2R, cosAO2R);

            default:
                throw new IllegalArgumentException("invalid axis " + axis);
        }
    }
}
