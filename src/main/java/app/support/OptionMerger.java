package app.support;

import android.text.TextUtils;

import java.util.Map;

/**
 * Lays a session's own options over the defaults: an option the session gives empty is dropped,
 * so its default applies again.
 */
public class OptionMerger {

    public static void merge(Map<String, Object> options, Map<String, String> sessionOptions) {
        for (Map.Entry<String, String> entry : sessionOptions.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                options.remove(entry.getKey());
            } else {
                options.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
