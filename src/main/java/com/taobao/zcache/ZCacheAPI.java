/*
 * Handles the "prefetch" JS bridge action by passing a list of URLs to the ZCache core. It returns
 * false for any other action so the call goes unhandled.
 */
package com.taobao.zcache;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.n;
import android.text.TextUtils;

import com.taobao.zcache.core.IZCacheCore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZCacheAPI extends android.taobao.windvane.jsbridge.c {
	
	@Override
	public boolean execute(String action, String requestID, WVCallBackContext callback) {
		if (TextUtils.equals(action, "prefetch")) {
			IZCacheCore core = ZCacheProxyImpl.getCore();
			n result = new n();
			// The core is null until ZCacheProxyImpl.setContext has run.
			if (core == null) {
				callback.error(result);
			} else {
				List<String> urls = new ArrayList<>();
				try {
					JSONObject json = new JSONObject(requestID);
					// Each top-level key of the JSON parsed from requestID becomes one entry. If
					// the text is malformed, prefetch still runs with the keys read so far,
					// possibly none.
					for (Iterator iterator = json.keys(); iterator.hasNext();) {
						urls.add((String) iterator.next());
					}
				} catch (JSONException ignored) {}
				core.prefetch(urls);
				callback.success(result);		
			}
			return true;
		}

		return false;
	}

}
