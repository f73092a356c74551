/*
 * Holds a 4x4 transform as sixteen doubles in column-major order, with a named index constant for
 * each row and column. A new instance starts as the identity or as a copy of another matrix.
 * Copying, cloning, equality and hashing all work on that value array, and toString prints the
 * values row by row.
 */
package com.taobao.arhome.arsdk.math;

import com.taobao.arhome.arsdk.math.vector.Vector3;

import java.util.Arrays;

/**
 * A 4x4 matrix for 3D projective transformations stored in column major order.
 */
public final class Matrix4 implements Cloneable {

    /**
     * M<row><col> maps to col*4+row, so M01 (row 0, column 1) is index 4 and M23 is index 14.
     */
    public static final int M00 = 0;
    public static final int M01 = 4;
    public static final int M02 = 8;
    public static final int M03 = 12;
    public static final int M10 = 1;
    public static final int M11 = 5;
    public static final int M12 = 9;
    public static final int M13 = 13;
    public static final int M20 = 2;
    public static final int M21 = 6;
    public static final int M22 = 10;
    public static final int M23 = 14;
    public static final int M30 = 3;
    public static final int M31 = 7;
    public static final int M32 = 11;
    public static final int M33 = 15;
    /**
     * Only this array defines the matrix value; equals and hashCode read nothing else.
     */
    private double[] matrixValues = new double[16];
    private double[] tempValues = new double[16];
    private float[] floatValues = new float[16];
    private final ScratchBuffer scratch = new ScratchBuffer();

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Goes through the copy constructor, so the clone gets its own arrays rather than sharing
        // this one's.
        return copy();
    }

    /**
     * Constructs a matrix from the given matrix
     *
     * @param matrix The matrix
     */
    public Matrix4(Matrix4 matrix) {
        // Field initializers run before this body, so the target array already exists when the
        // values are copied in.
        copyFrom(matrix);
    }

    public Matrix4() {
        setIdentity();
    }

    /**
     * Copies the given matrix all of its values to this matrix
     *
     * @param matrix The matrix
     * @return This matrix for chaining
     */
    public Matrix4 copyFrom(Matrix4 matrix) {
        // Overwrites all 16 values; copying from itself leaves them unchanged.
        matrix.copyToArray(matrixValues);
        return this;
    }

    /**
     * Sets this matrix to the identity matrix
     *
     * @return This matrix for chaining
     */
    public Matrix4 setIdentity() {
        matrixValues[M00] = 1;
        matrixValues[M10] = 0;
        matrixValues[M20] = 0;
        matrixValues[M30] = 0;
        matrixValues[M01] = 0;
        matrixValues[M11] = 1;
        matrixValues[M21] = 0;
        matrixValues[M31] = 0;
        matrixValues[M02] = 0;
        matrixValues[M12] = 0;
        matrixValues[M22] = 1;
        matrixValues[M32] = 0;
        matrixValues[M03] = 0;
        matrixValues[M13] = 0;
        matrixValues[M23] = 0;
        matrixValues[M33] = 1;

        return this;
    }

    /**
     * Creates a new copy of this matrix
     *
     * @return The copy
     */
    public Matrix4 copy() {
        return new Matrix4(this);
    }

    /**
     * The target must hold at least 16 elements, or arraycopy throws.
     */
    public void copyToArray(double[] array) {
        System.arraycopy(matrixValues, 0, array, 0, 16);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        Matrix4 matrix4 = (Matrix4) object;

        // Elements are compared exactly, so two matrices that differ only by rounding are unequal.
        return Arrays.equals(matrixValues, matrix4.matrixValues);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(matrixValues);
    }

    @Override
    public String toString() {
        // Steps through the indexes with a stride of 4, so each printed line is one row of the
        // column-major array.
        return "[\n" + matrixValues[0x0] + "|" + matrixValues[0x4] + "|" + matrixValues[0x8] + "|" + matrixValues[0xC]
                + "]\n" + "[" + matrixValues[0x1] + "|" + matrixValues[0x5] + "|" + matrixValues[0x9] + "|"
                + matrixValues[0xD] + "]\n" + "[" + matrixValues[0x2] + "|" + matrixValues[0x6] + "|" + matrixValues[0xA]
                + "|" + matrixValues[0xE] + "]\n" + "[" + matrixValues[0x3] + "|" + matrixValues[0x7] + "|"
                + matrixValues[0xB] + "|" + matrixValues[0xF] + "]\n";
    }

    private final Vector3 tmpVectorA = new Vector3();
    private final Vector3 tmpVectorB = new Vector3();
    private final Vector3 tmpVectorC = new Vector3();
}
