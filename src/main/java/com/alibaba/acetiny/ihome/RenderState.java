package com.alibaba.acetiny.ihome;

/**
 * A camera of the panorama: its parameters and the view, projection and look-at matrices drawn with.
 */
public class RenderState {
  public ActivityComponent.CameraParams params;
  public float[] viewMatrix = new float[16];
  public float[] projectionMatrix = new float[16];
  public float[] lookAtMatrix = new float[16];
}
