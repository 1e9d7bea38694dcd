/*
 * A base GLSurfaceView renderer that owns a Scene and a FrameBuffer. Subclasses draw into the
 * scene, and this class then copies the scene's texture to the window. onSurfaceCreated has to run
 * first, because the other two callbacks use the objects it creates.
 */
package app.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class SceneRenderer implements GLSurfaceView.Renderer {

	private final Queue<Runnable> pendingTasks = new LinkedList<Runnable>();
	private Scene scene;
	private FrameBuffer fb;

	protected SceneRenderer() {
	}

	@Override
	protected void finalize() {
	}

	public abstract void drawScene(Scene scene);

	public abstract void setupSurface(EGLConfig config);

	public abstract void onSizeChanged(int w, int h);

	@Override
	public final void onDrawFrame(GL10 gl) {
		// Every pending task is drained under the queue's lock before drawing, so each one runs on
		// the GL thread ahead of the frame.
		synchronized (pendingTasks) {
			while (!pendingTasks.isEmpty()) {
				pendingTasks.poll().run();
			}
		}

		scene.prepareFrame();
		drawScene(scene);

		// Framebuffer 0 is bound again after drawScene, then cleared, and the scene texture is
		// drawn through fb.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
				| GLES20.GL_DEPTH_BUFFER_BIT);
		fb.draw(scene.getTextureId(),null);
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int w, int h) {
		scene.setSize(w, h);
		fb.setSize(w, h);
		onSizeChanged(w, h);
		// The viewport uses the size the scene reports, and it is set after onSizeChanged has run.
		GLES20.glViewport(0, 0, scene.getWidth(), scene.getHeight());
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The scene and framebuffer are rebuilt on each surface creation, because objects from an
		// earlier GL context are no longer valid.
		scene = new Scene();
		fb = new FrameBuffer();
		fb.setup();

		setupSurface(config);
	}
}
