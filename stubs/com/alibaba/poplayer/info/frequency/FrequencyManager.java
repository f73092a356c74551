// Stand-in for the pop layer SDK's frequency store (how often each layer may show): it keeps the
// loaded config items by index id; the SDK's show counting is not rebuilt.
package com.alibaba.poplayer.info.frequency;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FrequencyManager {

    private static final FrequencyManager instance = new FrequencyManager();

    private final Map<String, BaseConfigItem> items = new ConcurrentHashMap<>();

    public static FrequencyManager getInstance() {
        return instance;
    }

    /** Replaces the items (or adds to them when incremental). */
    public void updateConfigItems(List<BaseConfigItem> configItems, boolean incremental) {
        if (!incremental) {
            items.clear();
        }
        for (BaseConfigItem item : configItems) {
            if (item.indexID != null) {
                items.put(item.indexID, item);
            }
        }
    }
}
