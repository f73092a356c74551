/*
 * Splits a packed ARGB int into four channel fractions and compares colours by those fractions.
 */
package tb;

/**
 * A colour as four floats from 0 to 1.
 */
public class Color2 {
    public float alpha;
    public float red;
    public float green;
    public float blue;

    public Color2(int argb) {
        // For example, 0x80FF0000 gives alpha 128/255 ≈ 0.502, red 1, and green and blue 0.
        alpha = ((argb >>> 24) & 0xff) / 255f;
        red = ((argb >> 16) & 0xff) / 255f;
        green = ((argb >> 8) & 0xff) / 255f;
        blue = (argb & 0xff) / 255f;
    }

    public static boolean isSame(Color2 a, Color2 b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // Compares exactly, with no tolerance, which is enough because both sides come from the
        // same byte/255 division.
        return a.alpha == b.alpha && a.red == b.red && a.green == b.green && a.blue == b.blue;
    }
}
