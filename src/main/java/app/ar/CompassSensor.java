/*
 * Estimates a compass heading from the magnetometer, using the ARCore camera pose to turn each
 * reading into world coordinates. updateFrame must be called every frame: it supplies the
 * rotation, and until the first call onSensorChanged drops samples. Rotated samples build up in a
 * decaying sum. getHeading reads the horizontal x and z parts of that sum. A running mean of raw
 * field strength feeds isValidMagneticField. start and stop register and unregister the listener.
 */
package app.ar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.ar.core.Frame;
import com.google.ar.core.Pose;
import com.google.ar.core.TrackingState;

public class CompassSensor implements SensorEventListener {

    private Pose latestRotation;

    private float[] magneticField = new float[3];
    /**
     * Each new sample is added to 0.9 times the previous sum. A steady input therefore settles at
     * about 10 times its size (1 / (1 − 0.9)).
     */
    private final float lowPassFactor = .9f;

    private final DisplayGeometryTracker displayGeometryTracker;
    /**
     * sqrt(0.5) ≈ 0.7071. With z and w both set to this value, the quaternion is a 90° turn about
     * Z.
     */
    private final float quarterTurnComponent = (float) Math.sqrt(.5f);

    /**
     * Compared against the squared horizontal length. For example, x = 0.2 and z = 0.2 give 0.08,
     * which is below 0.1, so no heading is given.
     */
    private final float horizontalThresholdSq = .1f;

    public float azimuth = 0f;
    private float lastYaw = 0f;

    private float averageMagneticStrength = 0f;
    private float magneticSampleCount = 0f;

    private SensorManager sensorManager;

    public CompassSensor(Context c, DisplayGeometryTracker displayGeometryTracker) {

        this.displayGeometryTracker = displayGeometryTracker;

        sensorManager = c.getSystemService(SensorManager.class);

    }

    /**
     * Uses the tracker's display rotation as the interpolation fraction between identity and a
     * quarter turn. A value of 0 adds no rotation and 1 adds the full turn. The result is composed
     * onto the display-oriented camera pose.
     */
    private Pose computeDisplayPose(Frame frame) {

        final Pose devicePose = frame.getCamera().getDisplayOrientedPose();
        final Pose zeroPose = Pose.IDENTITY;
        final Pose facingPose = Pose.makeRotation(
                0f,
                0f,
                quarterTurnComponent,
                quarterTurnComponent
        );

        final Pose facingZeroPose = Pose.makeInterpolated(
                zeroPose,
                facingPose,
                displayGeometryTracker.getDisplayRotation()
        );

        return devicePose.compose(facingZeroPose);

    }

    public boolean isValidMagneticField() {

        // Both bounds are exclusive: a mean of exactly 25 or 70 counts as invalid.
        if (averageMagneticStrength > 25f && averageMagneticStrength < 70f) {

            AppUtils.logDebug("isValidMagneticField true");

            return true;

        } else {

            AppUtils.logDebug("isValidMagneticField false");

            return false;

        }

    }

    public void stop() {

        sensorManager.unregisterListener(this);

    }

    public void start() {

        // 200000 is the sampling period in microseconds, that is 200 ms between readings.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), 200000);

    }

    public void updateFrame(Frame frame) {

        final Pose displayPose = computeDisplayPose(frame);

        latestRotation = displayPose.extractRotation();

        final TrackingState trackingState = frame.getCamera().getTrackingState();

        // When tracking is lost, the accumulated field is zeroed. getHeading then returns 0 until
        // new samples build up past the threshold.
        if (trackingState != TrackingState.TRACKING) {

            // clear the field signal
            for (int i = 0; i < 3; i++) {

                magneticField[i] = 0f;

            }

        }

    }

    public float getHeading() {

        if (!hasHorizontalField()) {

            return 0f;

        }

        // The result is in radians, in (−π, π]. For example, x = 1, z = 0 gives 0, and x = 0, z =
        // 1 gives −π/2.
        azimuth = -(float) Math.atan2(magneticField[2], magneticField[0]);

        return azimuth;

    }

    public Pose getHeadingPose() {

        return AxisRotations.makeAxisRotation(1, getHeading());

    }

    public Pose getPoseForAngle(float angle) {

        return AxisRotations.makeAxisRotation(1, angle);

    }

    public boolean hasHorizontalField() {

        return ((magneticField[0] * magneticField[0] + magneticField[2] * magneticField[2]) > horizontalThresholdSq);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

            float[] worldMagneticField = new float[3];

            // Samples that arrive before the first updateFrame are ignored completely, including
            // for the strength average.
            if (latestRotation != null) {

                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                MarkerPoint point = new MarkerPoint(x, y, z);

                float magneticFieldStrength = point.distanceFromOrigin();

                magneticSampleCount++;

                // Incremental mean. If the average is 40 after 3 samples and a reading of 60
                // arrives, the new value is (40·3 + 60) / 4 = 45.
                averageMagneticStrength = (averageMagneticStrength * (magneticSampleCount - 1f) + magneticFieldStrength) / magneticSampleCount;

                AppUtils.logDebug("averageMagneticFieldStrength " + averageMagneticStrength);

                // Rotates the device-frame reading into world space before it is added to the sum.
                latestRotation.rotateVector(event.values, 0, worldMagneticField, 0);

                for (int ix = 0; ix < 3; ix++) {

                    magneticField[ix] = lowPassFactor * magneticField[ix] + worldMagneticField[ix];

                }

            }

        }

    }

}
