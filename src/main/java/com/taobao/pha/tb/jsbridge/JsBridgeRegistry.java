/*
 * Routes a script bridge call to one handler chosen by bridge name, passing the method name and
 * raw params string through unchanged. The static map is filled once when the class loads and is
 * read by dispatch. dispatch wraps the caller's callback so that null can be passed for it.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.HashMap;

import app.support.JsBridgeHandler;
import com.taobao.pha.core.ResultCallback;

public class JsBridgeRegistry {
	/**
	 * Shared name-to-handler table whose keys are the bridge names sent from script; each handler
	 * instance is reused for every call with that name.
	 */
	private static HashMap<String, JsBridgeHandler> handlers = new HashMap<String, JsBridgeHandler>();

	static {
		handlers.put("swiper", new ActivityComponent());
		handlers.put("pageHeader", new TabHeaderBridge());
		handlers.put("tabBar", new TabBarBridge());
		handlers.put("navigator", new NavigatorJsBridge());
		handlers.put("message", new MessageJsBridge());
		handlers.put("splashView", new CloseBridge());
		handlers.put("pullRefresh", new PullRefreshBridge());
		handlers.put("live", new LiveBridge());
		handlers.put("shortVideo", new PagePropertiesBridge());
		handlers.put("manifest", new ManifestJsBridge());
		handlers.put("performance", new PerformanceBridge());
		handlers.put("dataPrefetch", new DataPrefetchBridge());
		handlers.put("statusBar", new StatusBarBridge());
		handlers.put("share", new ShareBridge());
		handlers.put("storage", new StorageBridge());
	}

	public static boolean dispatch(Context ctx, IWVWebView wv, String bridge, String methond, String params, final ResultCallback<String> callback) {
		JsBridgeHandler handler = handlers.get(bridge);
		if (handler != null) {
			// The wrapper forwards success and error only when callback is non-null; a name with
			// no handler calls neither.
			handler.handle(ctx, wv, methond, params, new ResultCallback<String>() {
				@Override
				public void onSuccess(String result) {
					deliver(result);
				}

				public void deliver(String res) {
					if (callback != null) {
						callback.onSuccess(res);
					}
				}

				@Override
				public void onError(String msg) {
					if (callback != null) {
						callback.onError(msg);
					}
				}
			});
		}
		return false;
	}
}
