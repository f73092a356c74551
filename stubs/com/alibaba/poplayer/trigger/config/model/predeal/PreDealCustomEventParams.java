// Stand-in for the PopLayer popup SDK: the config indexes that an event asks to be pre-processed (none here).
package com.alibaba.poplayer.trigger.config.model.predeal;

import java.util.HashMap;
import java.util.Map;

public class PreDealCustomEventParams {

    private final Map<String, PreDealIndexContent> indexMap = new HashMap<>();

    public Map<String, PreDealIndexContent> getIndexMap() {
        return indexMap;
    }
}
