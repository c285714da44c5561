/*
 * Stand-in for ARCore (a device service that can't run here): the feature points of a frame; the
 * simulated device reports none.
 */
package com.google.ar.core;

public class PointCloud {
    public void release() {
    }
}
