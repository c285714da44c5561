/*
 * Stand-in for the AR renderer's point-cloud drawer, a renderer that is not rebuilt here: it draws
 * nothing.
 */
package cb;

import android.content.Context;

import com.google.ar.core.PointCloud;

public class PointCloudDrawer {
    public int numPoints;

    public void init(Context context) {
    }

    public void setPointCloud(PointCloud cloud) {
    }

    public void draw(float[] viewMatrix, float[] projectionMatrix) {
    }
}
