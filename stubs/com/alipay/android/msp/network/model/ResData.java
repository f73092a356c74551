// Stand-in for the cashier SDK's response (com.alipay.android.msp.network.model.ResData): its headers and body.
package com.alipay.android.msp.network.model;

import java.util.HashMap;
import java.util.Map;

public class ResData {

    private final Map<String, String> headers;
    private final String body;

    public ResData(Map<String, String> headers, String body) {
        this.headers = headers;
        this.body = body;
    }

    public Map<String, String> toMapData() {
        Map<String, String> data = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        data.put("body", body);
        return data;
    }
}
