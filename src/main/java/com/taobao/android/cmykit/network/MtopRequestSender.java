/*
 * Builds one remote request from an API name, a version and a parameter map, and starts it with
 * the listener attached. The request needs a session, and the map is sent as a JSON string built
 * by fastjson.
 */
package com.taobao.android.cmykit.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

public class MtopRequestSender {
    public static void send(String api, String version, HashMap data, IRemoteBaseListener listener) {
        MtopRequest request = new MtopRequest();
        // An empty or null version falls back to "1.0", so a caller can pass "" or null for the
        // default version.
        version = TextUtils.isEmpty(version) ? "1.0" : version;
        request.setApiName(api);
        request.setVersion(version);
        request.setNeedSession(true);
        request.setData(JSONObject.toJSONString(data));
        RemoteBusiness remoteBusiness = RemoteBusiness.build(request);
        // The listener is registered before startRequest so that it is already attached when the
        // request begins.
        remoteBusiness.registeListener(listener);
        remoteBusiness.startRequest();
    }
}
