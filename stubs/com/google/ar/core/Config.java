/*
 * Stand-in for ARCore (a device service that can't run here): a session's configuration, kept as
 * set.
 */
package com.google.ar.core;

/**
 * Unlike ARCore's Config, this stub has a public getter only for the depth mode; the other modes
 * are stored as set but have no getter.
 */
public class Config {
    public enum FocusMode { FIXED, AUTO }

    /**
     * ARCore also has a RAW_DEPTH_ONLY depth mode, which this stub lacks.
     */
    public enum DepthMode { DISABLED, AUTOMATIC }

    public enum PlaneFindingMode { DISABLED, HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL }

    public enum LightEstimationMode { DISABLED, AMBIENT_INTENSITY, ENVIRONMENTAL_HDR }

    public enum CloudAnchorMode { DISABLED, ENABLED }

    public enum UpdateMode { BLOCKING, LATEST_CAMERA_IMAGE }

    public enum FlashMode { OFF, TORCH }

    private DepthMode depthMode = DepthMode.DISABLED;
    FocusMode focusMode = FocusMode.FIXED;
    PlaneFindingMode planeFindingMode = PlaneFindingMode.HORIZONTAL;
    LightEstimationMode lightEstimationMode = LightEstimationMode.AMBIENT_INTENSITY;
    CloudAnchorMode cloudAnchorMode = CloudAnchorMode.DISABLED;
    UpdateMode updateMode = UpdateMode.BLOCKING;
    FlashMode flashMode = FlashMode.OFF;

    public Config(Session session) {
    }

    public Config setFocusMode(FocusMode mode) {
        focusMode = mode;
        return this;
    }

    public Config setDepthMode(DepthMode mode) {
        depthMode = mode;
        return this;
    }

    public DepthMode getDepthMode() {
        return depthMode;
    }

    public Config setPlaneFindingMode(PlaneFindingMode mode) {
        planeFindingMode = mode;
        return this;
    }

    public Config setLightEstimationMode(LightEstimationMode mode) {
        lightEstimationMode = mode;
        return this;
    }

    public Config setCloudAnchorMode(CloudAnchorMode mode) {
        cloudAnchorMode = mode;
        return this;
    }

    public Config setUpdateMode(UpdateMode mode) {
        updateMode = mode;
        return this;
    }

    public Config setFlashMode(FlashMode mode) {
        flashMode = mode;
        return this;
    }
}
