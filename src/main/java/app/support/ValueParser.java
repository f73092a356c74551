package app.support;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

/**
 * Reads the player's config values (all text) as numbers, flags and lists, and appends query
 * parameters to video URLs.
 */
public class ValueParser {

    public static boolean parseBoolean(String value) {
        return "true".equalsIgnoreCase(value == null ? null : value.trim());
    }

    public static boolean toBoolean(String value) {
        return parseBoolean(value);
    }

    /**
     * 0 when the text is no integer.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int toInt(String value) {
        return parseInt(value);
    }

    /**
     * 0 when the text is no integer.
     */
    public static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Whether value is one of the list's items; the list is a JSON array or comma-separated text.
     */
    public static boolean isInList(String value, String list) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(list)) {
            return false;
        }
        String trimmed = list.trim();
        if (trimmed.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(trimmed);
                for (int i = 0; i < array.length(); i++) {
                    if (value.equals(array.optString(i))) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        for (String item : trimmed.split(",")) {
            if (value.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends "a=b&c=d" to the URL's query.
     */
    public static String appendParams(String url, CharSequence params) {
        if (TextUtils.isEmpty(params)) {
            return url;
        }
        if (url == null) {
            url = "";
        }
        String separator = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + separator + params;
    }

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
