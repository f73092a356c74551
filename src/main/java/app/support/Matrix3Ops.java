/*
 * Helpers for row-major 3x3 matrices stored in nine-element float arrays, used as 2D affine
 * transforms. Each apply method left-multiplies lhs by a rotation or a translation and writes into
 * result, which may be the same array as lhs.
 */
package app.support;

public class Matrix3Ops {

	private static double weightedSum(double a1, double b1, double c1, double a2, double b2, double c2)
	{
		return a1 * a2 + b1 * b2 + c1 * c2;
	}

	/**
	 * Result is R·lhs, where R rotates by theta radians around (cx, cy) with rows [cos, -sin, tx],
	 * [sin, cos, ty], [0, 0, 1]. With theta = π/2 and pivot (1, 0), tx = 1 and ty = -1, so (1, 0)
	 * maps to itself.
	 */
	public static void applyRotation(float[] lhs, float theta, float cx, float cy, float[] result) {
		final double cosT = Math.cos(theta);
		// sine is taken from the angle itself, so it keeps its sign
		final double sinT = Math.sin(theta);

		final double transX = cx * (1 - cosT) + cy * sinT;
		final double transY = cy * (1 - cosT) - cx * sinT;

		// All of lhs is read into locals before any write, which is what lets result alias lhs.
		final double l11 = lhs[0], l12 = lhs[1], l13 = lhs[2];
		final double l21 = lhs[3], l22 = lhs[4], l23 = lhs[5];
		final double l31 = lhs[6], l32 = lhs[7], l33 = lhs[8];

		result[0] = (float) weightedSum(cosT, -sinT, transX, l11, l21, l31);
		result[1] = (float) weightedSum(cosT, -sinT, transX, l12, l22, l32);
		result[2] = (float) weightedSum(cosT, -sinT, transX, l13, l23, l33);

		result[3] = (float) weightedSum(sinT, cosT, transY, l11, l21, l31);
		result[4] = (float) weightedSum(sinT, cosT, transY, l12, l22, l32);
		result[5] = (float) weightedSum(sinT, cosT, transY, l13, l23, l33);

		// R's last row is [0, 0, 1], so lhs's last row passes through unchanged.
		result[6] = lhs[6];
		result[7] = lhs[7];
		result[8] = lhs[8];
	}

	/**
	 * x and y go in the third column, matching the column-vector form the apply methods use.
	 */
	public static void makeTranslation(float x, float y, float[] result) {
		result[0] = 1;
		result[1] = 0;
		result[2] = x;
		result[3] = 0;
		result[4] = 1;
		result[5] = y;
		result[6] = 0;
		result[7] = 0;
		result[8] = 1;
	}

	/**
	 * Same as makeTranslation(x, y) times lhs without building the matrix: each of the first two
	 * rows gains x or y times the last row.
	 */
	public static void applyTranslation(float[] lhs, float x, float y, float[] result) {
		float r0 = lhs[0] + x * lhs[6];
		float r1 = lhs[1] + x * lhs[7];
		float r2 = lhs[2] + x * lhs[8];
		float r3 = lhs[3] + y * lhs[6];
		float r4 = lhs[4] + y * lhs[7];
		float r5 = lhs[5] + y * lhs[8];
		result[0] = r0;
		result[1] = r1;
		result[2] = r2;
		result[3] = r3;
		result[4] = r4;
		result[5] = r5;
		result[6] = lhs[6];
		result[7] = lhs[7];
		result[8] = lhs[8];
	}
}
