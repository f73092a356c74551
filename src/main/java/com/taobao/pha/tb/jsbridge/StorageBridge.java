/*
 * Exposes a key-value store to JavaScript, with setItem, getItem, removeItem and clear. The store
 * is taken from StorageFactory using the storage id of the context's tab controller, so pages
 * under the same id share their entries. handle checks the method, parses the data, resolves the
 * store, and then runs one operation through a thin private wrapper.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.support.annotation.NonNull;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PageContainer;
import com.taobao.pha.core.tabcontainer.TabController;
import com.taobao.pha.core.utils.PHALog;

import app.support.BaseJsBridge;
import app.support.KeyValueStorage;
import app.support.StorageFactory;

public class StorageBridge extends BaseJsBridge {

	@Override
	public void handle(Context context, IWVWebView webView, String method, String data, ResultCallback<String> callback) {
		// Checked up front because switching on a null string would throw.
		if (method == null) {
			PHALog.error("method is null");
			if (callback != null) {
				callback.onError("method is null");
			}
			return;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = JSONObject.parseObject(data);
			if (jsonObject == null) {
				// Empty or null data becomes an empty object, so methods without arguments such as
				// clear still work and key and value simply read as null.
				jsonObject = new JSONObject();
			}
		} catch (Exception e) {
			PHALog.error("parseObject failed");
			if (callback != null) {
				callback.onError("parseObject failed");
			}
			return;
		}

		TabController tabController = getTabController(context);
		// Without a tab controller there is no storage id, and the call ends the same way as when
		// the factory returns no store.
		KeyValueStorage storage = tabController == null ? null : StorageFactory.getStorage(tabController.getStorageId());
		if (storage == null) {
			PHALog.error("storage instance is null");
			if (callback != null) {
				callback.onError("storage instance is null");
			}
			return;
		}

		String key = jsonObject.getString("key");
		String value = jsonObject.getString("value");

		String result = "";
		switch (method) {
			case "setItem":
				// With a null key or value nothing is written, yet the call still ends in
				// onSuccess with an empty result.
				if (key != null && value != null) {
					setItem(storage, key, value);
				}
				break;
			case "getItem":
				JSONObject json = new JSONObject();
				if (key != null) {
					String itemRet = getItem(storage, key);
					if (itemRet != null) {
						json.put("value", itemRet);
					} else {
						// fastjson leaves null-valued entries out when serializing by default, so
						// a missing item normally comes back as {} rather than {"value":null}.
						json.put("value", null);
					}
				} else {
					json.put("value", null);
				}
				// Only getItem sets result; the other methods succeed with the empty string.
				result = json.toJSONString();
				break;
			case "removeItem":
				removeItem(storage, key);
				break;
			case "clear":
				clear(storage);
				break;
			default:
				String errMsg = "doesn't support the method " + method;
				PHALog.error(errMsg);
				callback.onError(errMsg);
				return;
		}
		// The booleans returned by the storage wrappers are not inspected; reaching this point
		// always means onSuccess.
		if (callback != null) {
			callback.onSuccess(result);
		}
	}

	private boolean setItem(@NonNull KeyValueStorage storage, @NonNull String key, @NonNull String value) {
		return storage.setItem(key, value);

	}

	private String getItem(@NonNull KeyValueStorage storage, @NonNull String key) {
		return storage.getItem(key);
	}

	private boolean removeItem(@NonNull KeyValueStorage storage, @NonNull String key) {
		return storage.removeItem(key);
	}

	private boolean clear(@NonNull KeyValueStorage storage) {
		return storage.clear();
	}

	@Override
	public void handle(Context context, PageContainer pageContainer, String method, String params, ResultCallback<String> callback) {
		this.handle(context, (IWVWebView) null, method, params, callback);
	}
}
