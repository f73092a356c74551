/*
 * Wraps a caller's parameter map and, whenever it is converted, adds a fixed detail_v entry before
 * handing it to the request.
 */
package com.taobao.android.detail.sdk.request.isv;

import com.taobao.android.trade.boost.request.mtop.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class DetailParamsMap implements RequestParams {

    private HashMap params = null;

    @Override
    public Map toMap() {
        return withDetailVersion();
    }

    public DetailParamsMap(Map params) {
        this.params = (HashMap) params;
    }

    /**
     * This writes into the caller's own map, and a null map is returned as null.
     */
    public HashMap<String, String> withDetailVersion() {
        if(params!=null){
            params.put("detail_v", "3.1.8");
        }
        return params;
    }
}
