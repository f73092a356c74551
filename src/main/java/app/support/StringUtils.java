/*
 * True for null or zero length; spaces count as content.
 */
package app.support;

/**
 * Null-safe string tests.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

}
