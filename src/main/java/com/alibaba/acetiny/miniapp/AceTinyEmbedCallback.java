/*
 * Bridge callback passed with each event that AceTinyView sends. When $ipChange is set, the
 * response goes to ipc$dispatch; otherwise the response object is serialized to a string and the
 * result is discarded.
 */
package com.alibaba.acetiny.miniapp;

import android.support.annotation.Keep;

import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class AceTinyEmbedCallback implements IEmbedCallback{
    public static transient volatile IpChange $ipChange;
    @Override
    public void onResponse(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResponse.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this,jsonObject});
            return;
        }
        jsonObject.toJSONString();
    }
}
