package com.google.ar.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.ar.AxisRotations;

public class PoseTest {

    private static float[] translation(Pose pose) {
        float[] t = new float[3];
        pose.getTranslation(t, 0);
        return t;
    }

    @Test
    public void composeMovesAlongTheRotatedAxes() {
        // Turned a quarter to the left about y, a step forward (-z) goes to -x.
        Pose turned = Pose.makeTranslation(1, 2, 3).compose(AxisRotations.makeAxisRotation(1, (float) Math.PI / 2));
        Pose stepped = turned.compose(Pose.makeTranslation(0, 0, -1));

        assertArrayEquals(new float[]{0, 2, 3}, translation(stepped), 1e-5f);

        float[] matrix = new float[16];
        stepped.toMatrix(matrix, 0);
        assertArrayEquals(new float[]{0, 2, 3}, new float[]{matrix[12], matrix[13], matrix[14]}, 1e-5f);
    }

    @Test
    public void inverseUndoesTheRotationAndTranslation() {
        Pose pose = Pose.makeTranslation(1, -2, 0.5f).compose(AxisRotations.makeAxisRotation(0, 0.7f));

        Pose identity = pose.compose(pose.inverse());
        float[] v = new float[3];
        identity.rotateVector(new float[]{0.3f, 0.4f, 0.5f}, 0, v, 0);

        assertArrayEquals(new float[]{0, 0, 0}, translation(identity), 1e-5f);
        assertArrayEquals(new float[]{0.3f, 0.4f, 0.5f}, v, 1e-5f);
    }

    @Test
    public void rotationQuaternionsAreNormalised() {
        // Callers keep only w of a rotation; that must read as no rotation.
        Pose pose = new Pose(new float[]{1, 1, 1}, new float[]{0, 0, 0, 0.3f});
        float[] q = new float[4];
        pose.getRotationQuaternion(q, 0);

        assertArrayEquals(new float[]{0, 0, 0, 1}, q, 1e-6f);
        assertEquals(1f, Pose.makeInterpolated(Pose.IDENTITY, Pose.makeTranslation(2, 0, 0), 0.5f).tx(), 1e-6f);
    }
}
