/*
 * Answers a JavaScript "getPageProperties" call by handing it to the inherited getPageProperties
 * helper; any other method goes to the shared unknown-method handler.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PageContainer;

import app.support.JsBridgeHandler;
import app.support.JsBridgeModule;

public class PagePropertiesBridge extends BaseBridge implements JsBridgeModule, JsBridgeHandler {
    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback) {
        // 单一方法调用，直接匹配
        switch (method) {
            case "getPageProperties":
                // The third argument is false on this path; params are ignored.
                getPageProperties(context, callback, false);
                break;
            default:
                handleUnknownMethod(method, callback);
        }
    }

    @Override
    public void handle(Context context, PageContainer pageContainer, String method, String params, ResultCallback<String> callback) {
        // The page-container form forwards with a null web view, since this method does not need
        // one.
        this.handle(context, (IWVWebView)null, method, params, callback);
    }
}
