/*
 * Routes each JavaScript bridge action by name to a handler. Device and login queries are answered
 * directly, and a support check goes through an asynchronous request. Favorites, social, clipboard
 * and calendar calls are handed to their singleton plugins together with the plugin's context and
 * the callback.
 */
package com.taobao.wopc.foundation.wvplugin;

import android.content.Intent;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.n;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.api.Login;
import com.taobao.tao.util.NetWorkUtils;
import com.taobao.wopc.foundation.request.PhoneSupportClient;
import com.taobao.wopccore.network.RequestListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class WopcWVPlugin extends android.taobao.windvane.jsbridge.c {

    public static final String WV_API_NAME = "WopcApiPlugin";

    private WopcCalendarPlugin mWopcCalendarPlugin = null;

    /**
     * 处理js的调用
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Returns true for every action, including unknown ones, which are answered through error
        // with a message that the api was not found.
        if ("getEnvironment".equals(action)) {
            getEnvironment(callbackContext, params);
        } else if ("isLowendPhone".equals(action)) {
            isLowendPhone(callbackContext, params);
        } else if ("getCalendar".equals(action)) {
            getCalendar(callbackContext, params);
        } else if ("phoneType".equals(action)) {
            getPhoneType(callbackContext, params);
        } else if ("isSupport".equals(action)) {
            isSupport(callbackContext, params);
        } else if ("getFavorites".equals(action)) {
            FavoritesPlugin.getInstance().handleCall(mContext, params, callbackContext);
        } else if ("social".equals(action)) {
            SocialPlugin.getInstance().handleCall(mContext, params, callbackContext);
        } else if ("shareClipBroad".equals(action)) {
            ClipboardPlugin.getInstance().handleCall(mContext, params, callbackContext);
        } else if ("isLogin".equals(action)) {
            getLoginState(callbackContext, params);
        } else {
            callbackContext.error("找不到api");
        }

        return true;
    }

    private void getPhoneType(WVCallBackContext callbackContext, String params) {
        // Build.MODEL is the device's model name, returned under the phonetype key.
        String data = Build.MODEL;
        Map<String, String> phonetype = new HashMap<String, String>();
        phonetype.put("phonetype", data);
        callbackContext.success(JSON.toJSONString(phonetype));
    }

    public void getEnvironment(WVCallBackContext callbackContext, String params) {
        n result = new n();
        result.a();
        callbackContext.success(result.b());
    }

    public void isLowendPhone(WVCallBackContext callbackContext, String params) {
        // The answer is carried by which callback fires: success for a low-end device and error
        // otherwise, each with an empty JSON object.
        if (NetWorkUtils.isLowendPhone()) {
            callbackContext.success("{}");
        } else {
            callbackContext.error("{}");
        }
    }

    /**
     * Caches the calendar singleton on first use, but passes the current context to init on every
     * call before the request is handled.
     */
    public void getCalendar(WVCallBackContext callbackContext, String params) {
        if (mWopcCalendarPlugin == null) {
            mWopcCalendarPlugin = WopcCalendarPlugin.getInstance();
        }
        mWopcCalendarPlugin.init(mContext);
        mWopcCalendarPlugin.handleReminderCall(mContext, params, callbackContext);
    }

    /**
     * Sends the raw params string to PhoneSupportClient and answers asynchronously. A Boolean from
     * the request becomes result, with null treated as false. A failure answers error with result
     * false.
     */
    private void isSupport(final WVCallBackContext callbackContext, String params) {
        final JSONObject json = new JSONObject();
        PhoneSupportClient.PhoneSupportParams supportParams = new PhoneSupportClient.PhoneSupportParams(params);
        PhoneSupportClient supportClient = new PhoneSupportClient(supportParams, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                Boolean supportValue = (Boolean) data;
                json.put("result", supportValue == null ? false : supportValue.booleanValue());
                callbackContext.success(json.toJSONString());
            }

            @Override
            public void onFailure(MtopResponse response) {
                json.put("result", false);
                callbackContext.error(json.toJSONString());
            }
        });
        // Returns before the request completes; the listener above answers the callback later.
        supportClient.executeAysnc();
    }

    public void getLoginState(WVCallBackContext callbackcontext, String params) {
        n result = new n();
        // The session check is sent as the string "true" or "false" under the isLogin key.
        result.a("isLogin", String.valueOf(Login.checkSessionValid()));
        result.a();
        callbackcontext.success(result.b());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
