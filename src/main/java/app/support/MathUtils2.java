/*
 * Small integer and float arithmetic helpers.
 */
package app.support;

public class MathUtils2 {

	public static int divideRounded(int a, int b) { // ROUND_HALF_UP;
		// Half the divisor is added first: 7 over 2 gives (7+1)/2 = 4.
		return (a + b / 2) / b;
	}

	public static boolean nearlyEquals(float self, float other) {
		return Math.abs(self - other) < 1e-07;
	}

	public static int alignUp(int size, int align) {
		// align must be a power of two; 10 aligned to 8 gives 16.
		return size + align - 1 & ~(align - 1);
	}
}
