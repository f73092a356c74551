/*
 * Forwards menu calls from script to the worker listener of the tab controller found for the
 * Context. Only "showMenu", "back" and "setMoreItems" are acted on, and the listener receives the
 * callback and decides what to report.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PHAContainerApi;
import com.taobao.pha.core.phacontainer.PageContainer;

import app.support.BaseJsBridge;

public class MenuJsBridge extends BaseJsBridge {
	@Override
	public void handle(final Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback) {
		// With no controller, no listener, or a method other than those three, the callback is
		// never called.
		PHAContainerApi containerNavigatorApi = this.getTabController(context);
		if (containerNavigatorApi != null) {
			PHAContainerApi.PHAContainerLoader workerListener = containerNavigatorApi.getWorkerListener();
			if (workerListener != null) {
				if ("showMenu".equals(method)) {
					showMenu(workerListener, params, callback);
				} else if ("back".equals(method)) {
					goBack(workerListener, params, callback);
				} else if ("setMoreItems".equals(method)) {
					setMoreItems(context, workerListener, params, callback);
				}
			}
		}
	}

	@Override
	public void handle(Context context, PageContainer pageContainer, String method, String params, ResultCallback<String> callback) {
		// The page container is not used; calls go through the web-view overload with a null web
		// view, which this handler does not read.
		handle(context, (IWVWebView)null, method, params, callback);
	}

	private void showMenu(PHAContainerApi.PHAContainerLoader workerListener, String params, ResultCallback<String> callback) {
		if (workerListener != null) {
			workerListener.showMenu(callback);
		}
	}

	@Deprecated
	private void goBack(PHAContainerApi.PHAContainerLoader workerListener, String params, ResultCallback<String> callback) {
		if (workerListener != null) {
			workerListener.back(callback);
		}
	}

	private void setMoreItems(Context context, PHAContainerApi.PHAContainerLoader workerListener, String params, ResultCallback<String> callback) {
		// setMoreItems also needs a non-null Context, since the listener is handed it together
		// with the raw params.
		if (workerListener != null && context != null) {
			workerListener.setMoreItems(context, params, callback);
		}
	}
}
