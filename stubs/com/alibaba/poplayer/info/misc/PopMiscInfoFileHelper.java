// Stand-in for the pop layer SDK's misc info store: it keeps the loaded config items by config
// type and index id; the SDK's other records are not rebuilt.
package com.alibaba.poplayer.info.misc;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PopMiscInfoFileHelper {

    private static final PopMiscInfoFileHelper instance = new PopMiscInfoFileHelper();

    private final Map<Integer, Map<String, BaseConfigItem>> itemsByType = new ConcurrentHashMap<>();

    public static PopMiscInfoFileHelper getInstance() {
        return instance;
    }

    /** Replaces the items of the config type (or adds to them when incremental). */
    public void updateConfigItems(List<BaseConfigItem> configItems, int configType, boolean incremental) {
        Map<String, BaseConfigItem> items = itemsByType.get(configType);
        if (items == null || !incremental) {
            items = new ConcurrentHashMap<>();
            itemsByType.put(configType, items);
        }
        for (BaseConfigItem item : configItems) {
            if (item.indexID != null) {
                items.put(item.indexID, item);
            }
        }
    }
}
