package com.alibaba.acetiny.ihome;

import android.graphics.SurfaceTexture;

import javax.microedition.khronos.egl.EGL10;

/**
 * EGL context and window surface of the render thread. GL is a device that this build does not
 * have, so the context is only a state: current once initialized, ready once a surface is set.
 */
public class EglHelper {

  private boolean initialized = false;

  private SurfaceTexture surfaceTexture = null;

  public void initialize() {
    initialized = true;
  }

  public boolean makeCurrent() {
    return initialized;
  }

  public void createSurface(SurfaceTexture surfaceTexture) {
    this.surfaceTexture = surfaceTexture;
  }

  public void destroySurface() {
    surfaceTexture = null;
  }

  public boolean isReady() {
    return initialized && surfaceTexture != null;
  }

  public int getError() {
    return EGL10.EGL_SUCCESS;
  }

  public void release() {
    destroySurface();
    initialized = false;
  }
}
