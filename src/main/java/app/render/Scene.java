/*
 * Creates one texture and one framebuffer on the first setSize. Every setSize then reallocates the
 * texture's storage at the new size and attaches it to the framebuffer. prepareFrame sends drawing
 * into that texture, and getTextureId hands the result to a later pass such as FrameBuffer.draw.
 */
package app.render;

import android.opengl.GLES20;

/**
 * The off-screen target a SceneRenderer draws into: a texture of the surface's size attached to a
 * framebuffer, bound and cleared before each frame.
 */
public class Scene {
	private final int[] framebuffer = new int[1];
	private final int[] texture = new int[1];
	private int width;
	private int height;

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		// A zero id means nothing has been generated yet, so later resizes reuse the same objects
		// instead of creating new ones.
		if (texture[0] == 0) {
			GLES20.glGenTextures(1, texture, 0);
			GLES20.glGenFramebuffers(1, framebuffer, 0);
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);
		// Binding framebuffer 0 again sends later drawing to the screen until prepareFrame rebinds
		// this one.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	public void prepareFrame() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
		GLES20.glViewport(0, 0, width, height);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	}

	public int getTextureId() {
		return texture[0];
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
