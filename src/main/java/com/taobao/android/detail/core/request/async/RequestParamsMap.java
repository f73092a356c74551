/*
 * Wraps a caller-supplied string map as mtop request parameters and adds the common key/value pair
 * each time the map is read.
 */
package com.taobao.android.detail.core.request.async;

import com.taobao.android.detail.core.request.CommonParamPair;
import com.taobao.android.trade.boost.request.mtop.MtopRequestParams;

import java.util.HashMap;
import java.util.Map;

public class RequestParamsMap implements MtopRequestParams {

    private HashMap<String, String> params;

    @Override
    public Map toMap() {
        return buildParams();
    }

    public RequestParamsMap(HashMap<String, String> params){
        this.params = params;
    }

    /**
     * Returns the same map it was given, changed in place, so the caller's map also gains the
     * common pair. A null map is replaced once by a new empty one.
     */
    public HashMap<String, String> buildParams() {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(CommonParamPair.KEY, CommonParamPair.VALUE);
        return params;
    }
}
