// Stand-in for the message kit's cache settings: each group's default content type and size.
package com.taobao.message.kit.cache;

import java.util.HashMap;
import java.util.Map;

public class CacheConfig {
    public static final Map<String, Integer> mGroupContentDefaultTypeMap = new HashMap<>();
    public static final Map<String, Integer> mGroupContentDefaultMaxSizeMap = new HashMap<>();

    static {
        mGroupContentDefaultTypeMap.put("template", 0);
        mGroupContentDefaultMaxSizeMap.put("template", 100);
    }
}
