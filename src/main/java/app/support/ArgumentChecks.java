package app.support;

import android.text.TextUtils;

/**
 * Checks of builder arguments; a failed check throws with the given message.
 */
public class ArgumentChecks {

    public static void checkNotEmptyText(String text, String message) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
