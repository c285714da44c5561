/*
 * Stand-in for ARCore (a device service that can't run here): tracking states.
 */
package com.google.ar.core;

public enum TrackingState {
    TRACKING, PAUSED, STOPPED
}
