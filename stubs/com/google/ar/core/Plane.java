/*
 * Stand-in for ARCore (a device service that can't run here): a detected plane: its centre pose
 * and its extents in metres, as the simulated device reports them.
 */
package com.google.ar.core;

public class Plane implements Trackable {
    private final Pose centerPose;
    private final float extentX;
    private final float extentZ;

    public Plane(Pose centerPose, float extentX, float extentZ) {
        this.centerPose = centerPose;
        this.extentX = extentX;
        this.extentZ = extentZ;
    }

    public Pose getCenterPose() {
        return centerPose;
    }

    public float getExtentX() {
        return extentX;
    }

    public float getExtentZ() {
        return extentZ;
    }
}
