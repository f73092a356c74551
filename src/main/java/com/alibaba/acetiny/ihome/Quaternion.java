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

  /**
   * Sets this to the rotation of a 3x3 matrix given column by column (a GL matrix's m[0..2], m[4..6],
   * m[8..10]).
   */
  public void setFromMatrix(float m00, float m10, float m20, float m01, float m11, float m21,
                            float m02, float m12, float m22) {
    float trace = m00 + m11 + m22;
    if (trace > 0) {
      float s = 0.5f / (float) Math.sqrt(trace + 1.0f);
      d = 0.25f / s;
      a = (m21 - m12) * s;
      b = (m02 - m20) * s;
      c = (m10 - m01) * s;
    } else if (m00 > m11 && m00 > m22) {
      float s = 2.0f * (float) Math.sqrt(1.0f + m00 - m11 - m22);
      d = (m21 - m12) / s;
      a = 0.25f * s;
      b = (m01 + m10) / s;
      c = (m02 + m20) / s;
    } else if (m11 > m22) {
      float s = 2.0f * (float) Math.sqrt(1.0f + m11 - m00 - m22);
      d = (m02 - m20) / s;
      a = (m01 + m10) / s;
      b = 0.25f * s;
      c = (m12 + m21) / s;
    } else {
      float s = 2.0f * (float) Math.sqrt(1.0f + m22 - m00 - m11);
      d = (m10 - m01) / s;
      a = (m02 + m20) / s;
      b = (m12 + m21) / s;
      c = 0.25f * s;
    }
  }

  /** Writes the rotation into a 4x4 GL (column-major) matrix, with no translation. */
  public void toMatrix(float[] m) {
    float xx = a * a, yy = b * b, zz = c * c;
    float xy = a * b, xz = a * c, yz = b * c;
    float wx = d * a, wy = d * b, wz = d * c;
    m[0] = 1 - 2 * (yy + zz);
    m[1] = 2 * (xy + wz);
    m[2] = 2 * (xz - wy);
    m[3] = 0;
    m[4] = 2 * (xy - wz);
    m[5] = 1 - 2 * (xx + zz);
    m[6] = 2 * (yz + wx);
    m[7] = 0;
    m[8] = 2 * (xz + wy);
    m[9] = 2 * (yz - wx);
    m[10] = 1 - 2 * (xx + yy);
    m[11] = 0;
    m[12] = 0;
    m[13] = 0;
    m[14] = 0;
    m[15] = 1;
  }

  /** Sets this to the rotation t of the way from q1 to q2 along the shorter arc (t 0 is q1, 1 is q2). */
  public void slerp(Quaternion q1, Quaternion q2, float t) {
    float cos = q1.a * q2.a + q1.b * q2.b + q1.c * q2.c + q1.d * q2.d;
    float sign = 1f;
    if (cos < 0) {
      cos = -cos;
      sign = -1f;
    }
    float w1;
    float w2;
    if (cos > 0.9995f) {
      w1 = 1 - t;
      w2 = t;
    } else {
      float angle = (float) Math.acos(cos);
      float sin = (float) Math.sin(angle);
      w1 = (float) Math.sin((1 - t) * angle) / sin;
      w2 = (float) Math.sin(t * angle) / sin;
    }
    w2 *= sign;
    a = w1 * q1.a + w2 * q2.a;
    b = w1 * q1.b + w2 * q2.b;
    c = w1 * q1.c + w2 * q2.c;
    d = w1 * q1.d + w2 * q2.d;
    float length = (float) Math.sqrt(a * a + b * b + c * c + d * d);
    if (length > 0) {
      a /= length;
      b /= length;
      c /= length;
      d /= length;
    }
  }
}
