/*
 * Maps the camera's tracking failure reason from ARCore to a short hint for the user.
 */
package app.ar;

import com.google.ar.core.Camera;

/**
 * What to tell the user while tracking is lost, from the camera's failure reason.
 */
public abstract class TrackingMessages {

    public static String describe(Camera camera) {
        switch (camera.getTrackingFailureReason()) {
            // NONE means tracking has not failed, so callers get an empty string and can hide the
            // hint.
            case NONE:
                return "";
            case BAD_STATE:
                return "Tracking lost because of a bad internal state. Try restarting the AR experience.";
            case INSUFFICIENT_LIGHT:
                return "Too dark. Try moving to a well-lit area.";
            case EXCESSIVE_MOTION:
                return "Moving too fast. Slow down.";
            case INSUFFICIENT_FEATURES:
                return "Can't find anything. Aim the device at a surface with more texture or color.";
            case CAMERA_UNAVAILABLE:
                return "Another app is using the camera. Tap on this app or try closing the other one.";
        }
        // This is reached only for a reason with no case above, and it gives the same empty string
        // as NONE.
        return "";
    }
}
