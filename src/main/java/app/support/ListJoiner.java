package app.support;

import android.text.TextUtils;

import java.util.List;

/**
 * Joins texts into one line with a separator between them.
 */
public class ListJoiner {

    public static String join(List<String> items, String separator) {
        return TextUtils.join(separator, items);
    }
}
