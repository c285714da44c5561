/*
 * Stand-in for ARCore (a device service that can't run here): the light of a frame; the simulated
 * device reports a neutral 1.
 */
package com.google.ar.core;

public class LightEstimate {
    public float getPixelIntensity() {
        return 1f;
    }
}
