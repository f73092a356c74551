/*
 * Null-tolerant checks for empty strings, maps and lists, and a null-aware string equality test.
 */
package app.support;

import java.util.List;
import java.util.Map;

public class EmptyUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isSameString(String a, String b) {
        // Two nulls count as equal, but a null and a non-null never do, whichever side is null.
        if (a == null && b == null) {
            return true;
        } else if (a != null) {
            return a.equals(b);
        } else {
            return false;
        }
    }
}
