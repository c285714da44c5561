/*
 * Stand-in for ARCore (a device service that can't run here): one camera frame of the simulated
 * device.
 */
package com.google.ar.core;

public class Frame {
    private final Camera camera;

    Frame(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public LightEstimate getLightEstimate() {
        return new LightEstimate();
    }

    public PointCloud acquirePointCloud() {
        return new PointCloud();
    }
}
