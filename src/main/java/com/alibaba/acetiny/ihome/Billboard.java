package com.alibaba.acetiny.ihome;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * A textured quad that always faces the camera, centred on a point relative to its parent and sized in screen
 * units, drawn with the billboard program. It may render into its own framebuffer, whose colour becomes its
 * texture, and holds child billboards placed around it.
 */
public class Billboard extends SceneNode {
  private static final FloatBuffer QUAD = GlUtils.createFloatBuffer(new float[]{
    -0.5f, -0.5f, 0f, 0.5f, -0.5f, 0f, -0.5f, 0.5f, 0f, 0.5f, 0.5f, 0f});

  private final Vector32 center;
  private final float width;
  private final float height;
  private final boolean flipY;
  private int texture = -1;
  private boolean ownsTexture;
  private int framebuffer = -1;
  private int framebufferWidth;
  private int framebufferHeight;
  private final int[] savedViewport = new int[4];

  public Billboard(int program, float width, float height, boolean flipY) {
    this(new Vector32(0f, 0f, 0f), program, width, height, flipY);
  }

  Billboard(Vector32 center, int program, float width, float height, boolean flipY) {
    super(program);
    this.center = center;
    this.width = width;
    this.height = height;
    this.flipY = flipY;
  }

  public void setTexture(int texture) {
    releaseTexture();
    this.texture = texture;
  }

  /** Draws the text in the colour (a CSS rgba) into a texture of its own. */
  public void loadTexture(String text, int fontSize, String color) {
    releaseTexture();
    texture = GlUtils.createTextTexture(text, fontSize, color);
    ownsTexture = true;
  }

  public void createFramebuffer(int width, int height) {
    releaseTexture();
    int[] ids = new int[1];
    GLES20.glGenTextures(1, ids, 0);
    texture = ids[0];
    ownsTexture = true;
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
      GLES20.GL_UNSIGNED_BYTE, null);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glGenFramebuffers(1, ids, 0);
    framebuffer = ids[0];
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    framebufferWidth = width;
    framebufferHeight = height;
  }

  /** Draws go into this billboard's texture until unbindFramebuffer. */
  public void bindFramebuffer() {
    GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, savedViewport, 0);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    GLES20.glViewport(0, 0, framebufferWidth, framebufferHeight);
  }

  public void unbindFramebuffer() {
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    GLES20.glViewport(savedViewport[0], savedViewport[1], savedViewport[2], savedViewport[3]);
  }

  @Override
  public void draw(float[] viewMatrix, float[] projectionMatrix, float rotation) {
    drawAt(new float[]{0f, 0f, 0f}, viewMatrix, projectionMatrix, rotation);
  }

  private void drawAt(float[] origin, float[] viewMatrix, float[] projectionMatrix, float rotation) {
    float[] position = {origin[0] + center.getX(), origin[1] + center.getY(), origin[2] + center.getZ()};
    if (program != -1 && texture > 0) {
      GLES20.glUseProgram(program);
      int vPosition = GLES20.glGetAttribLocation(program, "vPosition");
      GLES20.glEnableVertexAttribArray(vPosition);
      GLES20.glVertexAttribPointer(vPosition, 3, GLES20.GL_FLOAT, false, 12, QUAD);
      float[] model = new float[16];
      Matrix.setIdentityM(model, 0);
      GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uProjectionMatrix"), 1, false, projectionMatrix, 0);
      GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uViewMatrix"), 1, false, viewMatrix, 0);
      GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uModelMatrix"), 1, false, model, 0);
      GLES20.glUniform3f(GLES20.glGetUniformLocation(program, "uBillbordCenter"), position[0], position[1], position[2]);
      GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uBillbordSize"), width, height);
      GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uFlipY"), flipY ? 1f : 0f);
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
      GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "_Tex"), 0);
      GLES20.glEnable(GLES20.GL_BLEND);
      GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
      GLES20.glDisableVertexAttribArray(vPosition);
    }
    for (SceneNode child : children) {
      if (child instanceof Billboard) {
        ((Billboard) child).drawAt(position, viewMatrix, projectionMatrix, rotation);
      } else {
        child.draw(viewMatrix, projectionMatrix, rotation);
      }
    }
  }

  @Override
  public void release() {
    releaseTexture();
    if (framebuffer > 0) {
      GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
    }
    framebuffer = -1;
    super.release();
  }

  /** A texture set from outside stays its owner's to delete. */
  private void releaseTexture() {
    if (ownsTexture && texture > 0) {
      GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }
    texture = -1;
    ownsTexture = false;
  }
}
