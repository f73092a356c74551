/*
 * Resolves a dotted path one step at a time. A map step looks up the key, a list step parses an
 * in-range index, and any other value, bad index or null result stops the walk with null.
 */
package app.support;

import java.util.List;
import java.util.Map;

/**
 * Walks a dotted path ("a.b.0.c") through maps and lists; a missing step gives null.
 */
public class DataPaths {

    public static Object read(Object root, String path) {
        if (root == null || path == null || path.length() == 0) {
            return null;
        }
        Object current = root;
        // For example, {a:{b:[x,{c:5}]}} with "a.b.1.c" gives map a, then list b, then index 1,
        // then 5. With "a.b.2.c" the walk stops at index 2 with null.
        for (String part : path.split("\\.")) {
            if (current instanceof Map) {
                current = ((Map) current).get(part);
            } else if (current instanceof List) {
                List list = (List) current;
                int index;
                try {
                    index = Integer.parseInt(part);
                } catch (NumberFormatException e) {
                    return null;
                }
                current = index >= 0 && index < list.size() ? list.get(index) : null;
            } else {
                return null;
            }
            // A stored null and a missing key both end the walk with null, so callers cannot tell
            // them apart.
            if (current == null) {
                return null;
            }
        }
        return current;
    }
}
