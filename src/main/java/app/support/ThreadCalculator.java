package app.support;

/**
 * Thread counts for the launcher pools, as a share of the device's processors.
 */
public class ThreadCalculator {

    /**
     * The given share of the available processors, rounded down, and never less than one. For
     * example, 0.5 on an 8-core device gives 4, and 0 gives 1.
     */
    public static int compute(double ratio) {
        int processors = Runtime.getRuntime().availableProcessors();
        return Math.max(1, (int) (processors * ratio));
    }
}
