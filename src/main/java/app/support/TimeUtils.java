package app.support;

/**
 * Formats spans of time for logs.
 */
public class TimeUtils {

    /**
     * The time from start to end, both in milliseconds, as text such as "12ms".
     */
    public static String duration(long start, long end) {
        return (end - start) + "ms";
    }
}
