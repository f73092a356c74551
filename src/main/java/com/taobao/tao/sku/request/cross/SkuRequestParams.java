package com.taobao.tao.sku.request.cross;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items whose SKU data the SKU panel asks for, sent as one comma-separated "itemIds".
 */
public class SkuRequestParams {
    private final List<String> itemIds;

    public SkuRequestParams(List<String> itemIds) {
        this.itemIds = itemIds;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("itemIds", TextUtils.join(",", itemIds));
        return map;
    }
}
