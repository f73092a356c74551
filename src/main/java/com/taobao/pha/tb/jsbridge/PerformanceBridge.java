/*
 * Takes first-page timing figures reported from JavaScript and passes them to the tab controller,
 * which returns a start timestamp for the page. Only a call from a PHA web view whose page type is
 * "main" is accepted. The page-container entry obtains that web view from the container's page
 * view and takes the same path.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PhaRuntime;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PageContainer;
import com.taobao.pha.core.tabcontainer.TabController;
import com.taobao.pha.tb.phacontainer.PHAWVUCWebView;

import app.support.BaseJsBridge;

public class PerformanceBridge extends BaseJsBridge {

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback) {
        // 单一方法调用，直接匹配
        switch (method) {
            case "report":
                reportPerformance(context, webView, params, callback);
                break;
            default:
                handleUnknownMethod(method, callback);
        }
    }

    @Override
    public void handle(Context context, PageContainer pageContainer, String method, String params, ResultCallback<String> callback) {
        // With a null container nothing is dispatched and the callback is not called.
        if (pageContainer != null) {
            IWVWebView webView = (IWVWebView) pageContainer.getPageView();
            this.handle(context, webView, method, params, callback);
        }
    }

    private void reportPerformance(Context context, IWVWebView webView, String params, ResultCallback<String> callback) {
        TabController tabController = getTabController(context);
        if (tabController != null) {
            try {
                // Calls from other web view types, including the null web view, end in "webview
                // error!", and pages other than "main" end in "webview type error!".
                if (webView instanceof PHAWVUCWebView) {
                    PHAWVUCWebView phawvucWebView = (PHAWVUCWebView)webView;
                    String pageType = phawvucWebView.getPageType();
                    if (!"main".equals(pageType)) {
                        callback.onError("webview type error!");
                    } else {
                        JSONObject jsonObj = JSONObject.parseObject(params);
                        // parseObject gives null for empty params, which is reported here instead
                        // of reaching the field reads.
                        if (jsonObj == null) {
                            callback.onError("JSON parse error. empty params");
                            return;
                        }
                        // getLongValue yields 0 for a missing field, so an absent timestamp is
                        // passed on as 0 rather than failing.
                        long navigationStartTimestamp = jsonObj.getLongValue("navigationStartTimestamp");
                        long fspTimestamp = jsonObj.getLongValue("fspTimestamp");
                        // The value the controller returns is sent back to the page under
                        // "startTimestamp", for example {"startTimestamp": 1234}.
                        long offset = tabController.recordFirstPageTimings(navigationStartTimestamp, fspTimestamp);

                        JSONObject result = new JSONObject();
                        PhaRuntime.getInstance();
                        result.put("startTimestamp", offset);
                        callback.onSuccess(result.toString());
                    }
                } else {
                    callback.onError("webview error!");
                }
            } catch (JSONException e) {
                callback.onError("JSON parse error. " + e.toString());
            }
        } else {
            callback.onError("can not find tab container!");
        }
    }
}
