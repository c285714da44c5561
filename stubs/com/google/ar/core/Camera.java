/*
 * Stand-in for ARCore (a device service that can't run here): the device camera at one frame: its
 * pose and state, and the view and projection matrices computed from them.
 */
package com.google.ar.core;

import android.opengl.Matrix;

public class Camera {
    private final Pose pose;
    private final TrackingState trackingState;
    private final TrackingFailureReason failureReason;
    private final float aspect;

    Camera(Pose pose, TrackingState trackingState, TrackingFailureReason failureReason, float aspect) {
        this.pose = pose;
        this.trackingState = trackingState;
        this.failureReason = failureReason;
        this.aspect = aspect;
    }

    public TrackingState getTrackingState() {
        return trackingState;
    }

    public TrackingFailureReason getTrackingFailureReason() {
        return failureReason;
    }

    public Pose getPose() {
        return pose;
    }

    public Pose getDisplayOrientedPose() {
        return pose;
    }

    public void getViewMatrix(float[] viewMatrix, int offset) {
        pose.inverse().toMatrix(viewMatrix, offset);
    }

    public void getProjectionMatrix(float[] dest, int offset, float near, float far) {
        Matrix.perspectiveM(dest, offset, 60f, aspect, near, far);
    }
}
