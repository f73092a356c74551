/*
 * Handles a JavaScript "close" call by finding the container for the context and hiding its
 * splash, reporting an error when no container is found.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PHAContainerApi;
import com.taobao.pha.core.phacontainer.PageContainer;

import app.support.BaseJsBridge;

public class CloseBridge extends BaseJsBridge {

  @Override
  public void handle(Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback) {
    // 单一方法调用，直接匹配
    switch (method) {
      case "close":
        closePage(context, callback);
        break;
      default:
        handleUnknownMethod(method, callback);
    }
  }

  @Override
  public void handle(Context context, PageContainer pageContainer, String method, String params, ResultCallback<String> callback) {
    this.handle(context, (IWVWebView) null, method, params, callback);
  }

  private void closePage(Context context, ResultCallback<String> callback) {
    // Uses the same inherited lookup that the other bridges use for a tab controller, but keeps it
    // as the container API type.
    PHAContainerApi api = getTabController(context);
    if (api != null) {

      // hide splash
      api.hideSplash();

      // Hiding the splash is the only thing done to the container before success is reported.
      callback.onSuccess("");
    } else {
      callback.onError("cant find container!");
    }
  }

}
