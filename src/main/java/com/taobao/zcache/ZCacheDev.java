package com.taobao.zcache;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.n;

import com.taobao.zcache.core.IZCacheCore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes every bridge method and its params to the core's invokeDev. It turns the callback result
 * into a bridge success or error.
 */
public class ZCacheDev extends android.taobao.windvane.jsbridge.c {
	
	@Override
	public boolean execute(String method, String params, WVCallBackContext context) {
        // getCore returns null until setContext has created the core; such a call is answered with
        // an error.
        if (ZCacheProxyImpl.getCore() == null) {
            n error = new n();
            error.a("message", "ZCache core not created");
            context.error(error);
            return true;
        }
        // The bridge call returns true at once, and the answer arrives later through the
        // DevCallback.
        ZCacheProxyImpl.getCore().invokeDev(method, params, new IZCacheCore.DevCallback() {
            @Override
            public void finish(boolean success, String params) {
                n result = new n();
                try {
                    // A JSON object result is copied into the reply. Any other text is wrapped
                    // under "message" instead.
                    JSONObject json = new JSONObject(params);
                    result.a(json);    
                } catch (JSONException e) {
                    result.a("message", params);
                }
                if (success) {
                    context.success(result);    
                } else {
                    context.error(result);
                }
                
            }
        });
		return true;

	}
    
}
