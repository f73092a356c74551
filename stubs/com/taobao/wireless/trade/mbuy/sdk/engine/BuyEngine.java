// Stand-in for the legacy buy SDK's engine (com.taobao.wireless.trade.mbuy.sdk.engine): the component mergers
// the app registers, by tag; the last one registered for a tag is kept.
package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;

import java.util.EnumMap;
import java.util.Map;

public class BuyEngine {

    private final Map<ComponentTag, ComponentMerger> mergers = new EnumMap<>(ComponentTag.class);

    public void registerMerger(ComponentTag tag, ComponentMerger merger) {
        mergers.put(tag, merger);
    }
}
