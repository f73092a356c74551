package com.alibaba.acetiny.ihome;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * The poster shown before the panorama's faces are in: one image on a full-screen quad, drawn with the quad
 * program, its width cropped to the view's aspect.
 */
public class BackgroundRenderer extends SceneNode {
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
  public void release() {
    if (texture > 0) {
      GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }
    texture = -1;
  }
}
