/*
 * Formats a tag and alternating key/value arguments into one line and prints it to standard
 * output, but only while the static enabled flag is true. Elements are taken two at a time, and an
 * odd leftover is appended bare.
 */
package app.support;

public class DebugLog {
    private static boolean enabled = false;

    public static void log(String tag, Object... pairs) {
        if (enabled) {
            System.out.println(format(tag, pairs));
        }
    }

    private static String format(String tag, Object... pairs) {
        if (tag == null && pairs == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("[%s] ", tag != null ? tag : "-"));

        if (pairs != null) {
            int count = pairs.length;
            int index = 0;
            // index is bumped before and after each pair, so it ends at pairs.length+1 for even
            // counts and at pairs.length for odd ones. For example, [a,b,c] gives "a:b,c" and
            // [a,b] gives "a:b".
            while (true) {
                index++;
                if (index >= pairs.length) break;
                sb.append(formatPair(pairs[index - 1], pairs[index]));
                if (index < count - 1) {
                    sb.append(",");
                }
                index++;
            }
            // an odd trailing element is appended on its own
            if (index == pairs.length) {
                sb.append(pairs[index - 1]);
            }
        }
        return sb.toString();
    }

    private static String formatPair(Object key, Object value) {
        return String.format("%s:%s", key != null ? key : "", value != null ? value : "");
    }
}
