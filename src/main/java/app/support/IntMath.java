package app.support;

public class IntMath {

    /**
     * The value divided by a downscale factor; a factor below 1 leaves it as it is.
     */
    public static int scale(int value, int downscale) {
        return downscale > 1 ? value / downscale : value;
    }
}
