/*
 * Stand-in for ARCore's Pose (ARCore is a device service that can't run here). A rigid transform:
 * a translation and a unit quaternion (x, y, z, w), with the real maths, since the app computes
 * its points with it.
 */
package com.google.ar.core;

public class Pose {
    public static final Pose IDENTITY = new Pose(new float[]{0, 0, 0}, new float[]{0, 0, 0, 1});

    private final float[] t = new float[3];
    private final float[] q = new float[4];

    /**
     * The rotation is normalised; a zero quaternion stands for no rotation.
     */
    public Pose(float[] translation, float[] rotation) {
        System.arraycopy(translation, 0, t, 0, 3);
        float norm = (float) Math.sqrt(rotation[0] * rotation[0] + rotation[1] * rotation[1]
                + rotation[2] * rotation[2] + rotation[3] * rotation[3]);
        if (norm == 0) {
            q[3] = 1;
        } else {
            for (int i = 0; i < 4; i++) {
                q[i] = rotation[i] / norm;
            }
        }
    }

    public static Pose makeTranslation(float x, float y, float z) {
        return new Pose(new float[]{x, y, z}, new float[]{0, 0, 0, 1});
    }

    public static Pose makeRotation(float x, float y, float z, float w) {
        return new Pose(new float[]{0, 0, 0}, new float[]{x, y, z, w});
    }

    /**
     * Translations are interpolated linearly and rotations spherically; t is not clamped.
     */
    public static Pose makeInterpolated(Pose a, Pose b, float t) {
        float[] translation = new float[3];
        for (int i = 0; i < 3; i++) {
            translation[i] = a.t[i] + (b.t[i] - a.t[i]) * t;
        }
        float dot = a.q[0] * b.q[0] + a.q[1] * b.q[1] + a.q[2] * b.q[2] + a.q[3] * b.q[3];
        float sign = dot < 0 ? -1 : 1;
        dot *= sign;
        float wa = 1 - t, wb = t;
        if (dot < 0.9995f) {
            double theta = Math.acos(dot);
            wa = (float) (Math.sin((1 - t) * theta) / Math.sin(theta));
            wb = (float) (Math.sin(t * theta) / Math.sin(theta));
        }
        float[] rotation = new float[4];
        for (int i = 0; i < 4; i++) {
            rotation[i] = wa * a.q[i] + wb * sign * b.q[i];
        }
        return new Pose(translation, rotation);
    }

    /**
     * This transform followed by rhs in this pose's frame: the matrix this × rhs.
     */
    public Pose compose(Pose rhs) {
        float[] translation = new float[3];
        rotate(rhs.t, 0, translation, 0);
        for (int i = 0; i < 3; i++) {
            translation[i] += t[i];
        }
        float ax = q[0], ay = q[1], az = q[2], aw = q[3];
        float bx = rhs.q[0], by = rhs.q[1], bz = rhs.q[2], bw = rhs.q[3];
        float[] rotation = {
                aw * bx + ax * bw + ay * bz - az * by,
                aw * by - ax * bz + ay * bw + az * bx,
                aw * bz + ax * by - ay * bx + az * bw,
                aw * bw - ax * bx - ay * by - az * bz};
        return new Pose(translation, rotation);
    }

    public Pose inverse() {
        Pose conjugate = new Pose(new float[]{0, 0, 0}, new float[]{-q[0], -q[1], -q[2], q[3]});
        float[] translation = new float[3];
        conjugate.rotate(t, 0, translation, 0);
        for (int i = 0; i < 3; i++) {
            translation[i] = -translation[i];
        }
        return new Pose(translation, conjugate.q);
    }

    public Pose extractTranslation() {
        return new Pose(t, new float[]{0, 0, 0, 1});
    }

    public Pose extractRotation() {
        return new Pose(new float[]{0, 0, 0}, q);
    }

    public void getTranslation(float[] dest, int offset) {
        System.arraycopy(t, 0, dest, offset, 3);
    }

    public void getRotationQuaternion(float[] dest, int offset) {
        System.arraycopy(q, 0, dest, offset, 4);
    }

    public void rotateVector(float[] vectorIn, int inOffset, float[] vectorOut, int outOffset) {
        rotate(vectorIn, inOffset, vectorOut, outOffset);
    }

    private void rotate(float[] in, int inOffset, float[] out, int outOffset) {
        float vx = in[inOffset], vy = in[inOffset + 1], vz = in[inOffset + 2];
        float x = q[0], y = q[1], z = q[2], w = q[3];
        // v + 2w (u × v) + 2 u × (u × v), with u the vector part of q
        float cx = y * vz - z * vy, cy = z * vx - x * vz, cz = x * vy - y * vx;
        out[outOffset] = vx + 2 * (w * cx + y * cz - z * cy);
        out[outOffset + 1] = vy + 2 * (w * cy + z * cx - x * cz);
        out[outOffset + 2] = vz + 2 * (w * cz + x * cy - y * cx);
    }

    /**
     * Column-major 4×4 matrix, as OpenGL takes it.
     */
    public void toMatrix(float[] dest, int offset) {
        float x = q[0], y = q[1], z = q[2], w = q[3];
        float[] m = {
                1 - 2 * (y * y + z * z), 2 * (x * y + w * z), 2 * (x * z - w * y), 0,
                2 * (x * y - w * z), 1 - 2 * (x * x + z * z), 2 * (y * z + w * x), 0,
                2 * (x * z + w * y), 2 * (y * z - w * x), 1 - 2 * (x * x + y * y), 0,
                t[0], t[1], t[2], 1};
        System.arraycopy(m, 0, dest, offset, 16);
    }

    public float tx() {
        return t[0];
    }

    public float ty() {
        return t[1];
    }

    public float tz() {
        return t[2];
    }

    @Override
    public String toString() {
        // Prints the full floats with no axis labels, where ARCore labels each component (x:, y:,
        // …) and rounds it.
        return "t:[" + t[0] + ", " + t[1] + ", " + t[2] + "], q:[" + q[0] + ", " + q[1] + ", " + q[2] + ", " + q[3] + "]";
    }
}
