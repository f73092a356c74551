package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PageContainer;

import app.support.BaseJsBridge;

/**
 * The "live" bridge the registry names. The files give it no method (no live room player is in
 * the container), so every call is answered as an unknown method.
 */
public class LiveBridge extends BaseJsBridge {

  @Override
  public void handle(Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback) {
    handleUnknownMethod(method, callback);
  }

  @Override
  public void handle(Context context, PageContainer pageContainer, String method, String params, ResultCallback<String> callback) {
    handleUnknownMethod(method, callback);
  }
}
