package com.alibaba.acetiny.ihome;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * The poster shown before the panorama's faces are in: one image on a full-screen quad, drawn with the quad
 * program, its width cropped to the view's aspect.
 */
public class BackgroundRenderer extends SceneNode {
  private static final FloatBuffer QUAD = GlUtils.createFloatBuffer(new float[]{
    -1f, -1f, 0f, 1f, -1f, 0f, -1f, 1f, 0f, 1f, 1f, 0f});
  private static final FloatBuffer UV = GlUtils.createFloatBuffer(new float[]{
    0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
  private int texture = -1;
  private float aspect = 1f;

  public BackgroundRenderer(int program) {
    super(program);
  }

  /** Uploads the encoded image as the poster's texture. */
  public void setBuffer(ByteBuffer image) {
    release();
    texture = GlUtils.createTexture2D(image);
  }

  /** The view's width over its height. */
  public void setAspect(float aspect) {
    this.aspect = aspect;
  }

  @Override
  public void draw(float[] viewMatrix, float[] projectionMatrix, float rotation) {
    if (program != -1 && texture > 0) {
      GLES20.glUseProgram(program);
      int vPosition = GLES20.glGetAttribLocation(program, "vPosition");
      GLES20.glEnableVertexAttribArray(vPosition);
      GLES20.glVertexAttribPointer(vPosition, 3, GLES20.GL_FLOAT, false, 12, QUAD);
      int uv = GLES20.glGetAttribLocation(program, "uv");
      GLES20.glEnableVertexAttribArray(uv);
      GLES20.glVertexAttribPointer(uv, 2, GLES20.GL_FLOAT, false, 8, UV);
      GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAspect"), aspect);
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
      GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "_Tex"), 0);
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
      GLES20.glDisableVertexAttribArray(uv);
      GLES20.glDisableVertexAttribArray(vPosition);
    }
    super.draw(viewMatrix, projectionMatrix, rotation);
  }

  @Override
  public void release() {
    if (texture > 0) {
      GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }
    texture = -1;
  }
}
