/*
 * Compiles a pass-through textured-quad program in setup, keeps the viewport size set by setSize,
 * and in draw binds a texture and renders it as a full-viewport strip. setup must run with a
 * current GL context before draw. setSize decides the area that draw covers.
 */
package app.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D texture over the whole viewport with a plain textured quad.
 */
public class FrameBuffer {
	/**
	 * Positions pass through unchanged, and each texture coordinate is multiplied by uTex, so a
	 * caller's texture matrix can transform the sampled area.
	 */
	private static final String VERTEX = "attribute vec4 aPos; attribute vec2 aTex; uniform mat4 uTex; varying vec2 vTex;"
			+ " void main() { gl_Position = aPos; vTex = (uTex * vec4(aTex, 0.0, 1.0)).xy; }";
	private static final String FRAGMENT = "precision mediump float; uniform sampler2D sTex; varying vec2 vTex;"
			+ " void main() { gl_FragColor = texture2D(sTex, vTex); }";
	private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
	/**
	 * Holds four interleaved vertices of x, y, u, v (16 bytes each), ordered for a triangle strip.
	 * Corners (-1,-1), (1,-1), (-1,1) and (1,1) map to texture (0,0), (1,0), (0,1) and (1,1).
	 */
	private final FloatBuffer quad = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
			.put(new float[]{-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1});
	private int program;
	private int width;
	private int height;

	public void setup() {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
		GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
		GLES20.glLinkProgram(program);
	}

	private static int shader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Draws the texture; a null matrix draws it untransformed.
	 */
	public void draw(int textureId, float[] texMatrix) {
		// The viewport is set on every call because other passes, such as Scene.prepareFrame, set
		// their own.
		GLES20.glViewport(0, 0, width, height);
		GLES20.glUseProgram(program);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTex"), 0);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, texMatrix != null ? texMatrix : IDENTITY, 0);
		int pos = GLES20.glGetAttribLocation(program, "aPos");
		int tex = GLES20.glGetAttribLocation(program, "aTex");
		// One buffer feeds both attributes with a 16-byte stride: from position 0 it reads each
		// vertex's x and y, and from position 2 its u and v.
		quad.position(0);
		GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
		quad.position(2);
		GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(pos);
		GLES20.glEnableVertexAttribArray(tex);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(pos);
		GLES20.glDisableVertexAttribArray(tex);
	}
}
