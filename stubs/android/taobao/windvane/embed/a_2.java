// Stand-in for the WindVane hybrid web container SDK: the registry of embedded view types.
package android.taobao.windvane.embed;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    private static final Map<String, Class<? extends BaseEmbedView>> TYPES = new HashMap<>();

    /** The view class registered under the type, or null. */
    public static Class<? extends BaseEmbedView> a(String type) {
        return TYPES.get(type);
    }

    /** Registers the view class under the type; an earlier one is replaced (override) or kept. */
    public static void a(String type, Class<? extends BaseEmbedView> view, boolean override) {
        if (override || !TYPES.containsKey(type)) {
            TYPES.put(type, view);
        }
    }
}
