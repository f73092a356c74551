/*
 * Turns maps and lists of strings into joined text or string lists. join and join2 skip empty
 * entries, and every method returns an empty result, not null, for null or empty input.
 */
package app.support;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextJoiner {

    public static List<String> joinEntries(Map<String, String> map, String separator) {
        List<String> entries = new ArrayList<String>();
        separator = (separator == null) ? "" : separator;
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Keys and values are concatenated as they are, so {"a": "1"} with "=" gives
                // "a=1"; the order follows the map's iteration.
                entries.add(entry.getKey() + separator + entry.getValue());
            }
        }
        return entries;
    }

    public static String join(List<String> strings, String separator) {
        return join2(strings, separator, "");
    }

    // Joins the non-empty strings with the separator, wrapping each one in the prefix on both sides.
    public static String join2(List<String> strings, String separator, String prefix) {
        if (strings == null || strings.isEmpty()) {
            return "";
        }

        separator = (separator == null) ? "" : separator;
        prefix = (prefix == null) ? "" : prefix;

        StringBuilder builder = new StringBuilder();
        for (String str : strings) {
            if (!TextUtils.isEmpty(str)) {
                // Each kept string adds separator, prefix, string, prefix: ["x", "", "y"] with ","
                // and "'" builds ",'x','y'", and cutting the leading separator returns "'x','y'".
                builder.append(separator).append(prefix).append(str).append(prefix);
            }
        }

        // If every string was empty, the builder stays empty and "" is returned.
        return (builder.length() > separator.length()) ? builder.substring(separator.length()) : "";
    }

    public static List<String> values(Map<String, String> map) {
        return !EmptyUtils.isEmpty(map) ? new ArrayList<String>(map.values()) : new ArrayList<String>();
    }
}
