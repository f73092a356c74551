/*
 * Bridges web page calls to a shared state hub that holds collection state. execute stores the
 * caller's context, then dispatches "registData" to register a listener under a key built from
 * collectType and postId, and "updateData" to publish the parsed payload under the same kind of
 * key. When the hub reports an update for a registered key, the listener fires a JavaScript event
 * carrying the JSON payload through the stored context. A page only receives events for keys it
 * registered before the update.
 */
package com.taobao.android.community.collection.component.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.collection.component.CollectionKeys;
import com.taobao.android.community.collection.component.CollectionSelectBroadcaster;
import com.taobao.android.community.common.AppHolder;
import com.taobao.android.statehub.StateHubManager;

import app.support.StateListener;

public class CollectionPlugin extends WVApiPlugin {
    public static final String PLUGIN_NAME = "WVCmyCollection";
    private static final String COLLECTION = "collection";
    private static final String POST_ID = "postId";

    /**
     * Overwritten on every execute call, so listener events go to whichever page context called
     * last, not necessarily the one that registered.
     */
    private WVCallBackContext wvCallBackContext;

    private StateListener stateListener = new StateListener() {
        @Override
        public void onStateUpdate(String s, Object o) {
            // Values published by updateData are the parsed JSONObject, so the cast holds for
            // them.
            JSONObject jsonObject = (JSONObject) o;
            wvCallBackContext.fireEvent("TBCommunityCollection.Event.Callback", jsonObject.toString());
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 正式调用入口
     *
     * @param action  调用的方法名
     * @param params  调用参数
     * @param context 方法回调函数
     * @return 始终返回 true
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext context) {
        wvCallBackContext = context;
        if ("registData".equals(action)) {
            // jsapi中注册
            registData(params, context);
        } else if ("updateData".equals(action)) {
            // jsapi中更新
            updateData(params, context);
            return true;
        }

        // Unknown actions also return true, without calling success or error on the context.
        return true;
    }

    private void updateData(final String params, final WVCallBackContext context) {
        try {
            JSONObject param = JSONObject.parseObject(params);
            String postId = param.getString(POST_ID);
            // A missing or empty postId rejects the call before anything is published.
            if (TextUtils.isEmpty(postId)) {
                context.error();
                return;
            }
            // When online and postSelected is true, the call shows a toast, reports error and
            // publishes nothing.
            if (ServiceLocator.getConfigProvider().isNetworkAvailable() && param.getBoolean("postSelected")) {
                ServiceLocator.getUiProvider().showToast(context.getWebview().getContext(), "你的账号有违规行为，暂无法操作", 1);
                context.error();
                return;
            }
            // Success is reported before the state update, so a failure in the steps below never
            // reaches the page.
            context.success();
            String collectType = param.getString("collectType");
            // A null collectType becomes "" here, as in registData, so both build the same key.
            if (TextUtils.isEmpty(collectType)) {
                collectType = "";
            }
            // 选中时提示并广播选中状态
            if (param.getBoolean("postSelected")) {
                // The toast text comes from an app string resource.
                ServiceLocator.getUiProvider().showToast(AppHolder.getApplication().getApplicationContext(), AppHolder.getApplication().getString(2131755728), 1);
                CollectionSelectBroadcaster.broadcastSelected(true);
            }
            // Listeners that registerData added for the same collectType and postId receive the
            // whole param object.
            StateHubManager.getInstance().updateState(COLLECTION, CollectionKeys.combine(collectType, param.getString(POST_ID)), param, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registData(final String data, final WVCallBackContext context) {
        try {
            JSONObject param = JSONObject.parseObject(data);
            String postId = param.getString(POST_ID);
            String collectType = param.getString("collectType");
            if (TextUtils.isEmpty(collectType)) {
                collectType = "";
            }
            // Unlike updateData, postId is not checked here, so a null postId still goes into the
            // key.
            StateHubManager.getInstance().registerListener(COLLECTION, CollectionKeys.combine(collectType, postId), stateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
