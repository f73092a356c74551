/*
 * Carries an item id and an area id, set through setters, and turns them into a parameter map.
 */
package com.taobao.android.detail.sdk.request.area;

import com.taobao.android.detail.sdk.request.ParamMapSource;

import java.util.HashMap;

public class ItemAreaParams implements ParamMapSource {

    private String itemId;

    private String areaId;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    @Override
    public HashMap<String, String> toMap() {
        // A new map is built on each call, and only null values are skipped, so an empty string is
        // still put in; with neither setter called the map is empty.
        HashMap<String, String> params = new HashMap<>();

        if (itemId != null) {
            params.put("itemId", itemId);
        }

        if (areaId != null) {
            params.put("areaId", areaId);
        }

        return params;
    }
}
