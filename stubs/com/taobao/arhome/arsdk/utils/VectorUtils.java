// Stand-in for the AR kit's vector helpers.
package com.taobao.arhome.arsdk.utils;

public class VectorUtils {
    /** Scales the first three components of v to unit length. */
    public static void normalize(float[] v) {
        float length = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        if (length == 0) {
            return;
        }
        v[0] /= length;
        v[1] /= length;
        v[2] /= length;
    }
}
