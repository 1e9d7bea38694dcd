package app.render;

import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A sized renderer whose frames come from a CameraTexture; ext tells that the texture is an
 * external (OES) one, which is then updated before each frame.
 */
public class BaseCameraRenderer extends BaseSizedRenderer {
	protected final boolean ext;
	protected CameraTexture cameraTexture;
	private final float[] transform = new float[16];

	public BaseCameraRenderer(boolean ext, int glVersion) {
		super(glVersion);
		this.ext = ext;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		cameraTexture = new CameraTexture(textures[0]);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (ext && cameraTexture != null) {
			cameraTexture.updateTexImage();
			cameraTexture.getTransformMatrix(transform);
		}
		super.onDrawFrame(gl);
	}
}
