/*
 * Adapts MtopCallback to two JSON-only hooks: success and failure each pass on just the data, so
 * subclasses never see the request or whether the result came from cache, and failure data may be
 * null.
 */
package com.taobao.android.cmykit.mtop;

import com.alibaba.fastjson.JSONObject;

/**
 * 直接返回JSONObject的Adaptor
 */
public abstract class JsonResponseCallback implements MtopCallback
{
    @Override
    public void onSuccess(JSONObject data, AbsProxyRequest request, boolean localCache)
    {
        onTacSuccess((JSONObject) data);
    }

    @Override
    public void onFailure(AbsProxyRequest request, JSONObject data, boolean localCache)
    {
        onTacFailure((JSONObject) data);
    }
    public abstract void onTacSuccess(JSONObject data);
    public abstract void onTacFailure(JSONObject data);
}
