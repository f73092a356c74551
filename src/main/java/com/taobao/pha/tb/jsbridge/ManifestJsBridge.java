/*
 * Serves two manifest operations to script: "get" returns the current tab container's model
 * serialized to JSON, and "clearCache" drops a cached manifest through the container manager. Both
 * find the tab controller from the Context through the base class. clearCache takes the manifest
 * URL from its params, or from the controller when params give none. The page-container overload
 * reuses the web-view path with a null web view.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageContainer;
import com.taobao.pha.core.tabcontainer.TabController;
import com.taobao.pha.core.utils.PHALog;

import app.support.BaseJsBridge;
import app.support.ContainerManager;

public class ManifestJsBridge extends BaseJsBridge {
	@Override
	public void handle(final Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback) {
		switch (method) {
			case "get":
				getManifest(context, callback);
				break;
			case "clearCache":
				JSONObject jsonObject;
				// Empty or null params count as an empty object, so clearCache with no params
				// falls back to the controller's manifest URI.
				if(TextUtils.isEmpty(params)) {
					jsonObject = new JSONObject();
				}else {
					try {
						jsonObject = JSONObject.parseObject(params);
					} catch (Throwable t) {
						callback.onError("JSON parse error. " + t.toString());
						return;
					}
				}
				String manifestUrl = jsonObject.getString("url");
				Uri manifestUri = null;
				// A url given in params wins; the controller's URI is used only when the url field
				// is missing or empty.
				if (TextUtils.isEmpty(manifestUrl)) {
					TabController tabController = getTabController(context);
					if (tabController != null) {
						manifestUri = tabController.getManifestUri();
						if (manifestUri != null) {
							PHALog.debug("pha.manifest.clearCache, using default manifestUrl.");
						}
					}
				} else {
					manifestUri = Uri.parse(manifestUrl);
				}

				// Reached when neither params nor a found tab controller yields a URI, e.g. params
				// "{}" with no controller for this Context.
				if (manifestUri == null) {
					callback.onError("Can't get manifest url.");
					return;
				}
				clearCache(manifestUri);
				callback.onSuccess("");
				break;
			default:
				handleUnknownMethod(method, callback);
				break;
		}
	}

	@Override
	public void handle(Context context, PageContainer pageContainer, String method, String params, ResultCallback<String> callback) {
		handle(context, (IWVWebView) null, method, params, callback);
	}

	private void getManifest(Context context, ResultCallback<String> callback) {
		TabController tabController = getTabController(context);
		if (tabController != null) {
			PHAContainerModel manifest = tabController.getModel();
			if (manifest == null) {
				callback.onError("manifest is null!");
			} else {
				try {
					// Serialization failures are caught and reported through onError instead of
					// propagating to the bridge caller.
					String manifestJson = JSON.toJSONString(manifest);
					callback.onSuccess(manifestJson);
				} catch (Throwable t) {
					callback.onError("manifest parse error!");
				}
			}
		} else {
			callback.onError("can not find tab container!");
		}
	}

	private void clearCache(Uri manifestUri) {
		ContainerManager cm = ContainerManager.getInstance();
		if (cm != null) {
			cm.clearManifestCache(manifestUri);
		}
	}
}
