package app.support;

/**
 * Text shown in cart rows: null reads as empty.
 */
public class TextHelper {

    public static String format(String text) {
        return text == null ? "" : text;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Null, empty or only blanks. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** The characters of a styled text, without its spans; null reads as empty. */
    public static String toPlainText(CharSequence text) {
        return text == null ? "" : text.toString();
    }
}
