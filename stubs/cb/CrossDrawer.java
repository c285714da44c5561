/*
 * Stand-in for the AR renderer's aim-cross drawer, a renderer that is not rebuilt here: it draws
 * nothing.
 */
package cb;

import com.google.ar.core.Pose;

public class CrossDrawer {
    public void setColor(float r, float g, float b, float a) {
    }

    public void setModelMatrix(float[] matrix, float scaleFactor) {
    }

    public void setAngle(float degrees) {
    }

    public void draw(float[] viewMatrix, float[] projectionMatrix, float lightIntensity, Pose cameraPose) {
    }
}
