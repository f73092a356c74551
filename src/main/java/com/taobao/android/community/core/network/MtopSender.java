/*
 * Builds an MTOP request from an API name, version, ecode flag and parameter map, and serializes
 * the parameters to JSON as the request data. It then sends the request through RemoteBusiness,
 * with the given listener receiving the result.
 */
package com.taobao.android.community.core.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

public class MtopSender {

  public static void send(String api, String apiVersion, boolean needECode, HashMap params, IRemoteBaseListener remoteBaseListener) {
    MtopRequest request = new MtopRequest();
    // An empty or null version falls back to "1.0".
    if(TextUtils.isEmpty(apiVersion)){
      apiVersion = "1.0";
    }
    request.setApiName(api);
    request.setVersion(apiVersion);
    request.setNeedSession(true);
    request.setNeedEcode(needECode);

    String requestString = JSONObject.toJSONString(params);
    request.setData(requestString);
    RemoteBusiness business = RemoteBusiness.build(request);
    business.registeListener(remoteBaseListener);
    business.startRequest();
  }
}
