/*
 * Stand-in for ARCore (a device service that can't run here): what a session tracks.
 */
package com.google.ar.core;

public interface Trackable {
}
