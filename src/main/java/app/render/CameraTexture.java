/*
 * Wraps a SurfaceTexture built on a given GL texture name and registers itself as that texture's
 * frame listener. Each frame notification is forwarded to an optional listener that can be
 * replaced. Callers sample the texture through the external OES target and call updateTexImage to
 * latch the newest frame before drawing.
 */
package app.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;

public class CameraTexture implements SurfaceTexture.OnFrameAvailableListener {

	private SurfaceTexture surfaceTexture;
	private SurfaceTexture.OnFrameAvailableListener frameListener;

	public CameraTexture(int textureID) {
		surfaceTexture = new SurfaceTexture(textureID);
		surfaceTexture.setOnFrameAvailableListener(this);
	}

	public SurfaceTexture getSurfaceTexture() {
		return surfaceTexture;
	}

	public int getTextureTarget() {
		return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
	}

	public void getTransformMatrix(float[] mtx) {
		surfaceTexture.getTransformMatrix(mtx);
	}

	public void release() {
		surfaceTexture.release();
	}

	public void setFrameListener(SurfaceTexture.OnFrameAvailableListener listener) {
		frameListener = listener;
	}

	public void updateTexImage() {
		surfaceTexture.updateTexImage();
	}

	@Override
	public void onFrameAvailable(SurfaceTexture s) {
		// The field is read once into a local, so a listener cleared in between cannot turn null
		// after the check. The wrapped texture is passed on rather than the argument.
		SurfaceTexture.OnFrameAvailableListener listener = frameListener;
		if (listener != null) {
			listener.onFrameAvailable(surfaceTexture);
		}
	}
}
