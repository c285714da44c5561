/*
 * Stand-in for the AR renderer's plane grid drawer, a renderer that is not rebuilt here: it draws
 * nothing.
 */
package cb;

import android.content.Context;

import com.google.ar.core.Plane;
import com.google.ar.core.Pose;

import java.util.Collection;

public class PlaneDrawer {
    public void init(Context context, String gridTextureName) {
    }

    public void draw(Collection<Plane> planes, Pose cameraPose, float[] projectionMatrix) {
    }
}
