/*
 * Stand-in for ARCore (a device service that can't run here): an anchor holds the pose it was
 * created at until it is detached.
 */
package com.google.ar.core;

public class Anchor {
    private final Pose pose;
    private final Session session;

    Anchor(Session session, Pose pose) {
        this.session = session;
        this.pose = pose;
    }

    public Pose getPose() {
        return pose;
    }

    public void detach() {
        session.anchors.remove(this);
    }
}
