/*
 * Describes a share-info request: the constructor fixes the API name and version, and toMap sends
 * only the app id plus, when start params exist, their "type" entry.
 */
package com.taobao.homeai.ariver;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class GetShareInfoParam extends RequestParams {

    public GetShareInfoParam(String appId, Bundle params) {
        super(appId, params);
        this.api = "mtop.taobao.miniapp.shareinfo.get";
        this.version = "1.0";
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("appId", getAppId());
        if (getStartParams() != null) {
            // Bundle.getString yields null for a missing key, so the "type" value may be null.
            result.put("type", getStartParams().getString("type"));
        }
        return result;
    }
}
