package com.taobao.android.cmykit.mtop;

import com.alibaba.fastjson.JSONObject;

/**
 * Told the outcome of a DataRepository fetch: the answer's data on success, or the failure data
 * (which may be null).
 */
public interface MtopCallback {

    void onSuccess(JSONObject data, AbsProxyRequest request, boolean localCache);

    void onFailure(AbsProxyRequest request, JSONObject data, boolean localCache);
}
