/*
 * Stand-in for the AR renderer's 3D model drawer, a renderer that is not rebuilt here: it draws
 * nothing.
 */
package cb;

import android.content.Context;

import java.io.IOException;

public class ModelDrawer {
    public enum TextureMode { Grid }

    public void load(Context context, String objAssetName, String textureAssetName) throws IOException {
    }

    public void setTextureMode(TextureMode mode) {
    }

    public void setMaterialProperties(float ambient, float diffuse, float specular, float specularPower) {
    }

    public void setModelMatrix(float[] matrix, float scaleFactor) {
    }

    public void rotate(float angle, float x, float y, float z) {
    }

    public void draw(float[] viewMatrix, float[] projectionMatrix, float lightIntensity) {
    }
}
