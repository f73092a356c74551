/*
 * Lets page script call native bridges. call hops to the main thread, takes the page's current
 * view and hands the request to JsBridgeRegistry.dispatch. Success and error both go through
 * answer, which sends a script string to the same page container through navigateTo.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PageContainer;

/**
 * The JS interface __pha_bridge_engine__ of a PHA page: the page's call(bridge, method, params, id)
 * runs the named bridge on the main thread, and its answer goes back to the page as
 * window.__pha_callback__(id, ok, result).
 */
public class PHABridgeEngine {

    private final Context context;
    private final PageContainer pageContainer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PHABridgeEngine(Context context, PageContainer pageContainer) {
        this.context = context;
        this.pageContainer = pageContainer;
    }

    @JavascriptInterface
    public void call(final String bridge, final String method, final String params, final String callbackId) {
        // JavascriptInterface methods run on a WebView background thread, so the dispatch is
        // posted to the main looper and call returns before any bridge runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Object view = pageContainer.getPageView();
                IWVWebView webView = view instanceof IWVWebView ? (IWVWebView) view : null;
                JsBridgeRegistry.dispatch(context, webView, bridge, method, params, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        answer(callbackId, true, result);
                    }

                    @Override
                    public void onError(String msg) {
                        answer(callbackId, false, msg);
                    }
                });
            }
        });
    }

    private void answer(String callbackId, boolean ok, String data) {
        // JSON.toJSONString quotes and escapes the id and the payload, so a null becomes the
        // literal null. The leading check skips the call when the page has not defined the
        // callback.
        pageContainer.navigateTo("window.__pha_callback__&&window.__pha_callback__(" + JSON.toJSONString(callbackId)
            + "," + ok + "," + JSON.toJSONString(data) + ");");
    }
}
