package com.alibaba.acetiny.ihome;

/**
 * Rotation as a quaternion: a, b, c hold x, y, z and d holds w. (0, 0, 0, 1) is no rotation.
 */
public class Quaternion {
  public float a;
  public float b;
  public float c;
  public float d;

  public Quaternion(float x, float y, float z, float w) {
    a = x;
    b = y;
    c = z;
    d = w;
  }
}
