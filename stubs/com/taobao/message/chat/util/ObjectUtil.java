// Stand-in for the message chat kit's object helper: a value as text, or the default when it is null; a value as a number (0 when it is none).
package com.taobao.message.chat.util;

public class ObjectUtil {
    public static String toString(Object value, String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
