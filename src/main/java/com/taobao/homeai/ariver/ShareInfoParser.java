/*
 * Parses response bodies for a BaseNetworkTask request. A successful response yields its "data"
 * JSON object; an error response yields null. When the static $ipChange is set, each method
 * forwards through ipc$dispatch instead.
 */
package com.taobao.homeai.ariver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import app.support.BaseNetworkTask;

public class ShareInfoParser extends BaseNetworkTask {

    public static transient volatile IpChange $ipChange;

    @Override
    public Object parseErrorResponse(byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Error bodies are not parsed, because parseDefault returns null.
            return parseDefault(data);
        }
        return ipChange.ipc$dispatch("c.([B)Ljava/lang/Object;", new Object[]{this, data});
    }

    @Override
    public Object parseResponse(byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return parseShareData(data);
        }
        return ipChange.ipc$dispatch("d.([B)Ljava/lang/Object;", new Object[]{this, data});
    }

    /** Returns the non-empty "data" object of the response, or null. */
    public JSONObject parseShareData(byte[] data) {
        JSONObject jSONObject;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Null or empty bytes, a missing "data" key and an empty object all give null, so
            // callers can treat null as no share info. The bytes are decoded with the platform
            // default charset, and malformed JSON makes fastjson throw.
            return (data == null || data.length == 0 || (jSONObject = JSON.parseObject(new String(data)).getJSONObject("data")) == null || jSONObject.isEmpty()) ? null : jSONObject;
        }
        return (JSONObject) ipChange.ipc$dispatch("a.([B)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, data});
    }

    public JSONObject parseDefault(byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return null;
        }
        return (JSONObject) ipChange.ipc$dispatch("b.([B)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, data});
    }
}
