// Stand-in for the mtop SDK's shared state store (XState), named as the app's code calls it.
package mtopsdk.xstate;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    private static final Map<String, String> states = new ConcurrentHashMap<>();
    private static Context context;

    /**
     * Init: keeps the context and takes the string values of the launch parameters.
     */
    public static void a(Context appContext, HashMap<String, Object> params) {
        context = appContext;
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() instanceof String) {
                    states.put(entry.getKey(), (String) entry.getValue());
                }
            }
        }
    }

    /**
     * Removes a key; returns the value it held.
     */
    public static String b(String key) {
        return key == null ? null : states.remove(key);
    }

    public static void a(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            states.remove(key);
        } else {
            states.put(key, value);
        }
    }

    public static String a(String key) {
        return key == null ? null : states.get(key);
    }
}
