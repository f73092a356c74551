/*
 * Holds a three-component float vector and provides subtraction, in-place normalization, dot
 * product and per-axis getters. When the static $ipChange hook is set, each method hands its
 * receiver and arguments to ipc$dispatch and returns that result instead of running its own body.
 * The constructors have no such check.
 */
package com.alibaba.acetiny.ihome;

import com.android.alibaba.ip.runtime.IpChange;

public class Vector32 {
    public transient static volatile IpChange $ipChange;
    /**
     * Components are kept in x, y, z order. The no-argument constructor leaves all three at 0.
     */
    public float[] coords = new float[3];

    public Vector32() {
    }

    public Vector32(float x, float y,float z) {
        coords[0] = x;
        coords[1] = y;
        coords[2] = z;
    }

    /**
     * Returns a new vector equal to this minus q and leaves both operands unchanged. For example,
     * (5,2,1) minus (1,1,1) gives (4,1,0).
     */
    public Vector32 subtract(Vector32 q) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Vector32) ipChange.ipc$dispatch("a.(Lcom/alibaba/acetiny/ihome/s;)Lcom/alibaba/acetiny/ihome/s;", new Object[]{this, q});
        }
        Vector32 result = new Vector32();
        result.coords[0] = this.coords[0] - q.coords[0];
        result.coords[1] = this.coords[1] - q.coords[1];
        result.coords[2] = this.coords[2] - q.coords[2];
        return result;
    }

    public void normalize() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        // The reciprocal length is computed in double and each component is scaled in place, so
        // (3,4,0) has dot 25 and ilen 0.2 and becomes (0.6,0.8,0). A zero vector gives an infinite
        // ilen, and its components become NaN.
        double ilen = 1 / Math.sqrt(dot(this));
        coords[0] *= ilen;
        coords[1] *= ilen;
        coords[2] *= ilen;
    }

    public float dot(Vector32 q) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("b.(Lcom/alibaba/acetiny/ihome/s;)F", new Object[]{this, q})).floatValue();
        }
        return coords[0] * q.coords[0] + coords[1] * q.coords[1] + coords[2] * q.coords[2];
    }

    public float getX() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("b.()F", new Object[]{this})).floatValue();
        }
        return coords[0];
    }

    public float getY() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("c.()F", new Object[]{this})).floatValue();
        }
        return coords[1];
    }

    public float getZ() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("d.()F", new Object[]{this})).floatValue();
        }
        return coords[2];
    }
}
