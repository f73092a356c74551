// Stand-in for the message SDK's value helper: typed reads from maps.
package com.taobao.message.kit.util;

import java.util.Map;

public class ValueUtil {
    /** The value as a string, or null when the map or the key is missing. */
    public static String getString(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The value as a number, or the default when it is missing or no number. */
    public static long getLong(Map<String, ?> map, String key, long defaultValue) {
        try {
            return Long.parseLong(getString(map, key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getLong(Map<String, ?> map, String key) {
        return getLong(map, key, 0);
    }

    /** The value as a whole number, or 0 when it is missing or no number. */
    public static int getInteger(Map<String, ?> map, String key) {
        return (int) getLong(map, key, 0);
    }
}
