/*
 * Lets JavaScript switch the status bar between light and dark content through the "setStyle"
 * method. setStatusBarStyle returns null on success or a reason string, and handle turns that into
 * onSuccess or an onError that contains the reason.
 */
package com.taobao.pha.tb.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PageContainer;

import app.support.BaseJsBridge;

public class StatusBarBridge extends BaseJsBridge {

	@Override
	public void handle(Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback) {
		// When params are empty or fail to parse, this stays null and the call stops before the
		// method name is checked.
		JSONObject jsonParams = null;

		try {
			jsonParams = JSONObject.parseObject(params);
		} catch (JSONException e) {
			callback.onError("JSON parse error. " + e.toString());
		}

		if (jsonParams == null) {
			return;
		}
		if ("setStyle".equals(method)) {
			// A missing "scheme" gives null, which setStatusBarStyle rejects as "scheme invalid".
			String scheme = jsonParams.getString("scheme");
			String error = setStatusBarStyle(context,scheme);
			if(error != null){
				callback.onError("statusBar.setStyle failed, reason: " + error);
			}
			else {
				callback.onSuccess("");
			}
		} else {
			callback.onError("method: " + method + " not exists");
		}
	}

	@Override
	public void handle(Context context, PageContainer pageContainer, String method, String params, ResultCallback<String> callback) {
		this.handle(context, (IWVWebView) null, method, params, callback);
	}

	private String setStatusBarStyle(Context context, String scheme) {
		// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (Android 6.0, M), so anything
		// older gives up with a reason string.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return "<= Android 6.0 not supported";
		}
		// The window, and through it the decor view, is only reachable when the context is an
		// Activity.
		if(!(context instanceof Activity)){
			return "can not get activity";
		}

		Activity activity = (Activity) context;

		Window window = activity.getWindow();
		if(window == null){
			return "cannot get window";
		}
		View decorView = window.getDecorView();
		if(decorView == null){
			return "can not get decroView";
		}

		int scheme_flag = 0;
		if (TextUtils.equals("dark",scheme)) {
			// "dark" sets the light-status-bar flag, which draws dark icons for a light
			// background; OR-ing keeps all other visibility flags as they were.
			scheme_flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | scheme_flag);
		}
		else if (TextUtils.equals("light",scheme)) {
			// "light" clears only that one flag with AND-NOT, so the other flags survive here too.
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
		}
		else{
			return "scheme invalid";
		}
		// null means success to the caller; any non-null return is an error reason.
		return null;
	}

}
