// Stand-in for the HiAR engine's pose: a translation and a rotation quaternion (x, y, z, w).
package com.huawei.hiar;

public class ARPose {
    private final float[] translation;
    private final float[] rotation;

    public ARPose(float[] translation, float[] rotation) {
        this.translation = translation.clone();
        this.rotation = rotation.clone();
    }

    public float tx() {
        return translation[0];
    }

    public float ty() {
        return translation[1];
    }

    public float tz() {
        return translation[2];
    }

    /** The pose itself, as the engine hands it out for matrix work. */
    public ARPose c() {
        return this;
    }

    /** The pose itself, as the engine hands it out for matrix work. */
    public ARPose b() {
        return this;
    }

    /** Writes the column-major 4x4 matrix of this pose into dest at offset. */
    public void a(float[] dest, int offset) {
        float x = rotation[0], y = rotation[1], z = rotation[2], w = rotation[3];
        dest[offset] = 1 - 2 * (y * y + z * z);
        dest[offset + 1] = 2 * (x * y + z * w);
        dest[offset + 2] = 2 * (x * z - y * w);
        dest[offset + 3] = 0;
        dest[offset + 4] = 2 * (x * y - z * w);
        dest[offset + 5] = 1 - 2 * (x * x + z * z);
        dest[offset + 6] = 2 * (y * z + x * w);
        dest[offset + 7] = 0;
        dest[offset + 8] = 2 * (x * z + y * w);
        dest[offset + 9] = 2 * (y * z - x * w);
        dest[offset + 10] = 1 - 2 * (x * x + y * y);
        dest[offset + 11] = 0;
        dest[offset + 12] = translation[0];
        dest[offset + 13] = translation[1];
        dest[offset + 14] = translation[2];
        dest[offset + 15] = 1;
    }

    /** Copies the matrix at src into dest: the engine's matrix transfer between two poses. */
    public void a(float[] src, int srcOffset, float[] dest, int destOffset) {
        System.arraycopy(src, srcOffset, dest, destOffset, 16);
    }

    /** The given axis (0 x, 1 y, 2 z) of this pose's rotation, scaled, into out. */
    public void getTransformedAxis(int axis, float scale, float[] out, int offset) {
        float[] m = new float[16];
        a(m, 0);
        out[offset] = m[axis * 4] * scale;
        out[offset + 1] = m[axis * 4 + 1] * scale;
        out[offset + 2] = m[axis * 4 + 2] * scale;
    }
}
