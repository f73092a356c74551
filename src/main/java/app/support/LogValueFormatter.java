package app.support;

import java.util.Map;

/**
 * Turns a tracking argument into the text the log takes: null gives "", a map gives
 * "k1=v1,k2=v2", anything else its string form.
 */
public class LogValueFormatter {

    public static String format(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
            return sb.toString();
        }
        return String.valueOf(value);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
