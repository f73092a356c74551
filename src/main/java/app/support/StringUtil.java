/*
 * isEmpty is true for null or zero length; isEqual counts two nulls as equal.
 */
package app.support;

import android.text.TextUtils;

/**
 * Null-safe string tests.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
