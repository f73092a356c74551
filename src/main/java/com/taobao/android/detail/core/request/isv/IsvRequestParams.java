/*
 * Wraps a caller-supplied parameter map for the ISV URL query and adds the common key/value pair
 * each time it is turned into a map.
 */
package com.taobao.android.detail.core.request.isv;

import com.taobao.android.detail.core.request.CommonParamPair;
import com.taobao.android.trade.boost.request.mtop.MtopParams;

import java.util.HashMap;
import java.util.Map;

public class IsvRequestParams implements MtopParams{
    private HashMap params;

    @Override
    public Map toMap() {
        return buildParams();
    }

    public IsvRequestParams(Map params){
        // The argument must be a HashMap or null; any other Map type fails this cast.
        this.params = (HashMap) params;
    }
    public HashMap<String, String> buildParams() {
        // The caller's map is changed in place and returned, so the added pair is visible to the
        // caller; a null map is returned as null.
        if (params != null) {
            params.put(CommonParamPair.key, CommonParamPair.value);
        }
        return params;
    }
}
