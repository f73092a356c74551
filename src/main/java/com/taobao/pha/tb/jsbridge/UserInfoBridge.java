/*
 * Answers getUserInfo with a JSON string built from the Login session: isLogin true plus nick and
 * userId when the session is valid and both values are non-empty, otherwise isLogin false alone.
 * Any other method name is ignored without calling the callback, and the PageContainer overload
 * forwards with a null web view.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.api.Login;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PageContainer;

import app.support.JsBridge;
import app.support.JsBridgeHandler;

/**
 * JS bridge for user info
 */

@Deprecated
public class UserInfoBridge implements JsBridge, JsBridgeHandler {

	@Override
	public void handle(Context context,
			           IWVWebView webView,
			           String method,
			           String param,
			           ResultCallback<String> callback) {
		if ("getUserInfo".equals(method)) {
			String nick = Login.getNick();
			String userId = Login.getUserId();
			JSONObject jsonObject = new JSONObject();
			// All three checks must pass; a valid session with an empty nick still yields
			// {"isLogin":false}.
			if (isLoggedIn() && !TextUtils.isEmpty(nick) && !TextUtils.isEmpty(userId)) {
				jsonObject.put("isLogin", true);
				jsonObject.put("nick", nick);
				jsonObject.put("userId", userId);
			} else {
                jsonObject.put("isLogin", false);
            }

			callback.onSuccess(jsonObject.toJSONString());
		}
    }

	@Override
	public void handle(Context context, final PageContainer container, String method, String param,
			ResultCallback<String> callback) {
		handle(context, (IWVWebView)null, method, param,callback);
	}

	/**
	 * 是否是登陆状态
	 * 
	 * @return true iff login
	 */
	private boolean isLoggedIn() {
		// Needs both a non-empty sid and a session that Login reports as valid.
		return !TextUtils.isEmpty(Login.getSid()) && Login.checkSessionValid();
	}

}
