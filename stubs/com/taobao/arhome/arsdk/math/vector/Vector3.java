// Stand-in for the AR kit's 3D vector (positions, rotations in degrees, scales).
package com.taobao.arhome.arsdk.math.vector;

public class Vector3 {
    public double x;
    public double y;
    public double z;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
