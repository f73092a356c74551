/*
 * Null-or-empty checks for strings, maps and lists; a string of only spaces counts as not empty.
 */
package app.support;

import java.util.List;
import java.util.Map;

public class EmptyUtils2 {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

}
