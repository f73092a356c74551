/*
 * Lenient conversions: parseIntOrDefault returns the default for null, empty or unparsable text,
 * and toStringOrEmpty turns null into an empty string.
 */
package app.support;

public class ValueUtils2 {

    public final static String EMPTY = "";

    public static int parseIntOrDefault(String s, int defaultValue) {
        if (isBlank(s)) {
            return defaultValue;
        } else {
            try {
                // Any failure, such as "12a", " 5" or a value beyond int range, falls back to the
                // default.
                return Integer.valueOf(s);
            } catch (Exception e) {
                return defaultValue;
            }
        }

    }

    private static boolean isBlank(String text) {
        if (EmptyUtils2.isEmpty(text)) {
            return true;
        }
        return false;
    }

    public static String toStringOrEmpty(Object obj) {
        if (obj == null) {
            return EMPTY;
        } else {
            return String.valueOf(obj);
        }
    }
}
