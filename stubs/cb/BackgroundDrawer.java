/*
 * Stand-in for the AR renderer's camera-image drawer, a renderer that is not rebuilt here: it draws
 * nothing.
 */
package cb;

import android.content.Context;

import com.google.ar.core.Frame;

public class BackgroundDrawer {
    private final int[] textureId = {0};

    public void init(Context context) {
    }

    public int[] getTextureId() {
        return textureId;
    }

    public void update(Frame frame) {
    }
}
