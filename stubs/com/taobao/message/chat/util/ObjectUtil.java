// Stand-in for the message chat kit's object helper: a value as text, or the default when it is null.
package com.taobao.message.chat.util;

public class ObjectUtil {
    public static String toString(Object value, String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }
}
