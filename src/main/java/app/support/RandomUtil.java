/*
 * Returns uniform floats in [0.0, 1.0) from one shared Random instance.
 */
package app.support;

import java.util.Random;

public final class RandomUtil {
    private static final Random random = new Random();

    public static float nextRandomFloat() {
        return random.nextFloat();
    }
}
