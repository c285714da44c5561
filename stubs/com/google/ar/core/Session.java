/*
 * Stand-in for ARCore (a device service that can't run here): an AR session on a simulated
 * device. The device's camera pose, tracking state and planes are the static fields below, which
 * a caller sets; each update() of a resumed session reports them as a frame.
 */
package com.google.ar.core;

import android.content.Context;
import android.util.Size;

import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.core.exceptions.UnavailableApkTooOldException;
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableSdkTooOldException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Session {
    public static Pose cameraPose = Pose.IDENTITY;
    public static TrackingState trackingState = TrackingState.TRACKING;
    public static TrackingFailureReason trackingFailureReason = TrackingFailureReason.NONE;
    public static final List<Plane> planes = new ArrayList<>();

    private static final List<CameraConfig> DEVICE_CONFIGS = List.of(
            new CameraConfig(new Size(1920, 1080), CameraConfig.TargetFps.TARGET_FPS_30, CameraConfig.DepthSensorUsage.DO_NOT_USE),
            new CameraConfig(new Size(640, 480), CameraConfig.TargetFps.TARGET_FPS_30, CameraConfig.DepthSensorUsage.DO_NOT_USE),
            new CameraConfig(new Size(640, 480), CameraConfig.TargetFps.TARGET_FPS_30, CameraConfig.DepthSensorUsage.REQUIRE_AND_USE),
            new CameraConfig(new Size(1280, 720), CameraConfig.TargetFps.TARGET_FPS_60, CameraConfig.DepthSensorUsage.DO_NOT_USE));

    final List<Anchor> anchors = new ArrayList<>();
    private CameraConfig cameraConfig = DEVICE_CONFIGS.get(0);
    private Config config = new Config(this);
    private float aspect = 9f / 16f;
    private boolean paused = true;

    public Session(Context context) throws UnavailableArcoreNotInstalledException, UnavailableApkTooOldException,
            UnavailableSdkTooOldException, UnavailableDeviceNotCompatibleException {
    }

    public List<CameraConfig> getSupportedCameraConfigs(CameraConfigFilter filter) {
        List<CameraConfig> result = new ArrayList<>();
        for (CameraConfig c : DEVICE_CONFIGS) {
            if (c.matches(filter)) {
                result.add(c);
            }
        }
        return result;
    }

    public void setCameraConfig(CameraConfig config) {
        cameraConfig = config;
    }

    public CameraConfig getCameraConfig() {
        return cameraConfig;
    }

    public void configure(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public void resume() throws CameraNotAvailableException {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void close() {
        paused = true;
    }

    /**
     * Ignored here; ARCore writes each camera image into these textures.
     */
    public void setCameraTextureNames(int[] textureIds) {
    }

    public void setDisplayGeometry(int rotation, int width, int height) {
        // The rotation is ignored here and only the aspect is kept, while ARCore also rotates
        // display-oriented poses by it.
        aspect = (float) width / height;
    }

    public Frame update() throws CameraNotAvailableException {
        if (paused) {
            // A plain IllegalStateException here; ARCore throws its subclass
            // SessionPausedException.
            throw new IllegalStateException("The session is paused.");
        }
        return new Frame(new Camera(cameraPose, trackingState, trackingFailureReason, aspect));
    }

    public Anchor createAnchor(Pose pose) {
        Anchor anchor = new Anchor(this, pose);
        anchors.add(anchor);
        return anchor;
    }

    @SuppressWarnings("unchecked")
    public <T extends Trackable> Collection<T> getAllTrackables(Class<T> filterClass) {
        if (filterClass == Plane.class) {
            return (Collection<T>) new ArrayList<>(planes);
        }
        // Empty for any class but Plane here, where ARCore also reports points and other tracked
        // trackables.
        return Collections.emptyList();
    }
}
