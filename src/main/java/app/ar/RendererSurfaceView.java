/*
 * GLSurfaceView that drives an ArRenderer continuously with OpenGL ES 2, 8-bit RGBA color, a
 * 16-bit depth buffer and no stencil.
 */
package app.ar;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class RendererSurfaceView extends GLSurfaceView{
  private final ArRenderer renderer;

  public RendererSurfaceView(Context context, ArRenderer renderer) {
    super(context);

    // Set up renderer.
    setPreserveEGLContextOnPause(true);
    setEGLContextClientVersion(2);
    setEGLConfigChooser( 8, 8, 8, 8, 16, 0 );
    this.renderer = renderer;
    // Must follow the EGL settings above, since GLSurfaceView rejects them once a renderer is set.
    setRenderer(renderer);
    setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
  }

}
