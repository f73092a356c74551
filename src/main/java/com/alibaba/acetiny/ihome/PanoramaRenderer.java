package com.alibaba.acetiny.ihome;

import java.nio.ByteBuffer;

/**
 * Scene of the render thread: the cover image, the loaded panorama and the viewport. GL is a
 * device that this build does not have, so a frame draws nothing; the renderer only asks for a
 * frame after each change.
 */
public class PanoramaRenderer {

  private ByteBuffer image = null;

  private boolean dirty = false;

  private Quaternion rotation = new Quaternion(0, 0, 0, 1);

  public void initialize() {
    dirty = true;
  }

  public void loadImage(ByteBuffer image) {
    if (this.image != image) {
      this.image = image;
      dirty = true;
    }
  }

  public void load(PanoramaConfig config, PanoBuffers buffers, boolean zoom, boolean focus) {
    dirty = true;
  }

  public void setViewport(int width, int height, float fps) {
    dirty = true;
  }

  public boolean needsRender() {
    return dirty;
  }

  public void drawFrame() {
    dirty = false;
  }

  /**
   * Current view rotation.
   */
  public Quaternion getClearColor() {
    return rotation;
  }

  public void releaseTextures() {
    image = null;
  }

  public void releaseShaders() {
  }

  public void release() {
    dirty = false;
  }
}
