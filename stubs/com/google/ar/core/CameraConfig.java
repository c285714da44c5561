/*
 * Stand-in for ARCore (a device service that can't run here): one camera configuration the device
 * offers.
 */
package com.google.ar.core;

import android.util.Range;
import android.util.Size;

/**
 * Unlike ARCore's CameraConfig, this stub has no texture size, camera id or facing direction.
 */
public class CameraConfig {
    public enum TargetFps { TARGET_FPS_30, TARGET_FPS_60 }

    public enum DepthSensorUsage { REQUIRE_AND_USE, DO_NOT_USE }

    private final Size imageSize;
    private final TargetFps fps;
    private final DepthSensorUsage depth;

    CameraConfig(Size imageSize, TargetFps fps, DepthSensorUsage depth) {
        this.imageSize = imageSize;
        this.fps = fps;
        this.depth = depth;
    }

    public Size getImageSize() {
        return imageSize;
    }

    public Range<Integer> getFpsRange() {
        int value = fps == TargetFps.TARGET_FPS_30 ? 30 : 60;
        return new Range<>(value, value);
    }

    boolean matches(CameraConfigFilter filter) {
        return filter.targetFps.contains(fps) && filter.depthSensorUsage.contains(depth);
    }
}
