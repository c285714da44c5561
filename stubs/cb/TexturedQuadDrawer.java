/*
 * Stand-in for the AR renderer's textured quad drawer (ruler and wall grid), a renderer that is
 * not rebuilt here: it draws nothing.
 */
package cb;

public class TexturedQuadDrawer {
    public TexturedQuadDrawer(int textureResource) {
    }

    public void setQuad(float x0, float y0, float z0, float x1, float y1, float z1,
                        float x2, float y2, float z2, float x3, float y3, float z3) {
    }

    public void setWidth(float width) {
    }

    public void setSize(float width, float height) {
    }

    public void draw(float[] viewMatrix, float[] projectionMatrix) {
    }
}
