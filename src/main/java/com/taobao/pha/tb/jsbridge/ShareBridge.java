/*
 * Takes share content from JavaScript and stores it on the tab container through
 * setShareAppMessage. Only the "setShareAppMessage" method is recognized, and the params object is
 * passed on as parsed, without its fields being checked here.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.support.annotation.NonNull;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PageContainer;
import com.taobao.pha.core.tabcontainer.AbstractTabContainer;

import app.support.BaseJsBridge;

public class ShareBridge extends BaseJsBridge {

  @Override
  public void handle(Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback) {
    JSONObject jsonParams = null;

    try {
      // A parse failure is reported here with the exception text; the null check that follows then
      // stops the call.
      jsonParams = JSONObject.parseObject(params);
    } catch (JSONException e) {
      callback.onError("JSON parse error. " + e.toString());
    }

    if (jsonParams == null) {
      return;
    }

    // Any other method name, including a misspelt one, gets a "method: ... not exists" error.
    if ("setShareAppMessage".equals(method)) {
      setShareAppMessage(context, jsonParams, callback);
    } else {
      callback.onError("method: " + method + " not exists");
    }
  }

  @Override
  public void handle(Context context, PageContainer pageContainer, String method, String params,ResultCallback<String> callback) {
    this.handle(context, (IWVWebView)null, method, params, callback);
  }

  private void setShareAppMessage(Context context, @NonNull JSONObject params, ResultCallback<String> callback) {
    // The controller has to be an AbstractTabContainer; any other controller type, or none, ends
    // with "Can't find container.".
    com.taobao.pha.core.tabcontainer.TabController controller = getTabController(context);
    if (controller instanceof AbstractTabContainer) {
      AbstractTabContainer container = (AbstractTabContainer)controller;
      container.setShareAppMessage(params);
      // Success carries no payload, so the page gets null rather than an empty string.
      callback.onSuccess(null);
    } else {
      callback.onError("Can't find container.");
    }
  }
}
