// Stand-in for the Taopai GL engine's matrix helpers (com.taobao.taopai.opengl.MatrixUtils): column-major 4x4 matrices
// as android.opengl.Matrix keeps them.
package com.taobao.taopai.opengl;

public class MatrixUtils {

    public static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    public static void copyMatrix(float[] dst, int dstOffset, float[] src, int srcOffset) {
        System.arraycopy(src, srcOffset, dst, dstOffset, 16);
    }

    /** The matrix that maps the rect (x0, y0)-(x1, y1) onto (u0, v0)-(u1, v1). */
    public static void setQuadRect(float[] m, int offset, float x0, float y0, float x1, float y1,
                                   float u0, float v0, float u1, float v1) {
        android.opengl.Matrix.setIdentityM(m, offset);
        float sx = (u1 - u0) / (x1 - x0);
        float sy = (v1 - v0) / (y1 - y0);
        m[offset] = sx;
        m[offset + 5] = sy;
        m[offset + 12] = u0 - x0 * sx;
        m[offset + 13] = v0 - y0 * sy;
    }

    /** Widens a column-major 3x3 matrix into a 4x4 one (the third column becomes the translation). */
    public static void fromMat3(float[] dst, int dstOffset, float[] src, int srcOffset) {
        android.opengl.Matrix.setIdentityM(dst, dstOffset);
        dst[dstOffset] = src[srcOffset];
        dst[dstOffset + 1] = src[srcOffset + 1];
        dst[dstOffset + 3] = src[srcOffset + 2];
        dst[dstOffset + 4] = src[srcOffset + 3];
        dst[dstOffset + 5] = src[srcOffset + 4];
        dst[dstOffset + 7] = src[srcOffset + 5];
        dst[dstOffset + 12] = src[srcOffset + 6];
        dst[dstOffset + 13] = src[srcOffset + 7];
        dst[dstOffset + 15] = src[srcOffset + 8];
    }

    /** Rotates the matrix by degrees about the point (px, py) of the z = 0 plane. */
    public static void rotate(float[] m, int offset, float px, float py, int degrees) {
        android.opengl.Matrix.translateM(m, offset, px, py, 0);
        android.opengl.Matrix.rotateM(m, offset, degrees, 0, 0, 1);
        android.opengl.Matrix.translateM(m, offset, -px, -py, 0);
    }
}
