/*
 * Holds the item id and area id for an area-list query and builds its request parameter map. The
 * map takes extra entries from extParam plus the inherited detail_v.
 */
package com.taobao.android.detail.sdk.request.area;

import android.text.TextUtils;

import com.taobao.android.detail.sdk.request.DetailVRequestParams;
import com.taobao.android.trade.boost.request.mtop.MtopRequestParams;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BasicQuerySupportedAreaListRequestParams extends DetailVRequestParams implements MtopRequestParams, Serializable {
    public String id;

    public String areaId;

    /**
     * 用来扩展传递key-value
     */
    public Map<String, String> extParam;

    public BasicQuerySupportedAreaListRequestParams(String id, String areaId) {
        this.id = id;
        this.areaId = areaId;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String,String> map = new HashMap<>();
        // extParam is copied first, so a non-empty field overwrites a same-named key from it; for
        // example extParam {id: "1"} with id "2" gives id "2".
        if (extParam != null && extParam.size() > 0) {
            map.putAll(extParam);
        }
        // Null or empty values are left out of the map rather than sent as empty strings.
        if (!TextUtils.isEmpty(this.id)) {
            map.put("id", this.id);
        }
        if (!TextUtils.isEmpty(this.areaId)) {
            map.put("areaId", this.areaId);
        }
        if (!TextUtils.isEmpty(this.detail_v)) {
            map.put("detail_v", this.detail_v);
        }
        return map;
    }


}
