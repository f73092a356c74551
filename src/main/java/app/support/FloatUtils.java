/*
 * Compares floats within a fixed absolute tolerance of 1e-5 and treats two NaNs as equal.
 */
package app.support;

public class FloatUtils {

    public static boolean nearlyEqual(float a, float b) {
        // NaN matches only NaN, because a difference involving NaN is NaN and would fail the <
        // test.
        if (Float.isNaN(a) || Float.isNaN(b)) {
            return Float.isNaN(a) && Float.isNaN(b);
        }
        float absA = a;
        float absB = b;
        float diff = Math.abs(absB - absA);
        // The tolerance is absolute, not relative: 0.5f and 0.50002f differ by 2e-5 and count as
        // unequal.
        return diff < 1e-5f;
    }

    public static boolean notEqual(float a, float b) {
        return !nearlyEqual(a, b);
    }
}
