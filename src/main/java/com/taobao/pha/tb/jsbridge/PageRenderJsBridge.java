/*
 * Tells the tab controller that page rendering has finished when script calls
 * "pageRenderFinished".
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PageContainer;
import com.taobao.pha.core.tabcontainer.TabController;

import app.support.BaseJsBridge;

/**
 * 已废弃
 */
@Deprecated
public class PageRenderJsBridge extends BaseJsBridge {
	@Override
	public void handle(final Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback) {
		TabController tabController = getTabController(context);
		// Any other method, or no tab controller found for the Context, yields "Invalid method."
		// through onError.
		if (tabController != null && "pageRenderFinished".equals(method)) {
			tabController.onPageRenderFinished();
			callback.onSuccess("");
		}else {
			callback.onError("Invalid method.");
		}
	}

	@Override
	public void handle(Context context, PageContainer pageContainer, String method, String params, ResultCallback<String> callback) {
		// The page container is not used; a null web view is passed, and this handler does not
		// read it.
		handle(context, (IWVWebView)null, method, params, callback);
	}
}
