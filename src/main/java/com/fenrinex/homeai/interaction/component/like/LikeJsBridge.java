/*
 * Lets web pages add or remove a like through a WindVane plugin call. execute picks the action,
 * reads the target id, type and count from the JSON params and hands them to a new LikeManager
 * that has no context and no callback. It then reports success to the page at once with the target
 * id, without waiting for any network result. Accounts that LoginHelper reports as disabled are
 * stopped, for addLike only, with a toast and an error callback. Unknown actions return false, so
 * the call is left unhandled.
 */
package com.fenrinex.homeai.interaction.component.like;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.view.HomeToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeJsBridge extends WVApiPlugin {
    public static transient volatile IpChange $ipChange;
    public static final String PLUGIN_NAME = "WVTBCommunityLike";
    private static final String ACTION_ADDLIKE = "addLike";
    private static final String ACTION_REMOVELIKE = "removeLike";

    private static final String EVENT_CALLBACK_ADDLIKE = "IHomeLike.Event.addLikeCallBack";
    private static final String EVENT_CALLBACK_REMOVELIKE = "IHomeLike.Event.removeLikeCallBack";

    private static final String PARAM_KEY_TARGETID = "targetId";
    private static final String PARAM_KEY_TARGETTYPE = "targetType";
    private static final String PARAM_KEY_LIKECOUNT = "likeCount";

    /**
     * Set at the start of each locally run execute call, so it holds the context of the latest
     * call, which is the one answered below.
     */
    private WVCallBackContext wvCallBackContext;

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callbackContext})).booleanValue();
        }
        this.wvCallBackContext = callbackContext;
        // Only addLike is blocked; removeLike proceeds for a disabled account. Returning true
        // marks the action as handled even though the page gets an error.
        if (LoginHelper.getInstance().isLoginDisabled() && ACTION_ADDLIKE.equals(action)) {
            HomeToast.makeToast(callbackContext.getWebview().getContext(), "你的帐号有违规行为，暂无法操作", 1).show();
            callbackContext.error();
            return true;
        }
        try {
            if (ACTION_ADDLIKE.equals(action)) {
                // throws JSONException when params is not valid JSON
                JSONObject paramsJson = new JSONObject(params);
                // Values are read as untyped map entries. targetType must be a string, or the cast
                // throws a ClassCastException, which is not caught here; a numeric targetId is
                // converted to its string form.
                HashMap hashMap = com.alibaba.fastjson.JSONObject.parseObject(params, HashMap.class);
                String targetType = (String) hashMap.get(PARAM_KEY_TARGETTYPE);
                String targetId = hashMap.get(PARAM_KEY_TARGETID) == null ? null : String.valueOf(hashMap.get(PARAM_KEY_TARGETID));
                // String concatenation turns an absent likeCount into the text "null" and a number
                // such as 7 into "7"; LikeManager then tries to parse and adjust it.
                String count = "" + hashMap.get(PARAM_KEY_LIKECOUNT);
                // With no context and no callback, the request's outcome never reaches this
                // bridge, while LikeManager updates the shared like state right away.
                new LikeManager(null).addLikeWithCount(targetId, targetType, count, null, null);
                WVResult result = new WVResult();
                // isSuccess is written as the text "true" before any server reply exists.
                result.addData("isSuccess", Boolean.TRUE.toString());
                result.addData(PARAM_KEY_TARGETID, targetId);
                wvCallBackContext.success(result);
            } else if (ACTION_REMOVELIKE.equals(action)) {
                // throws JSONException when params is not valid JSON
                JSONObject paramsJson = new JSONObject(params);
                HashMap hashMap = com.alibaba.fastjson.JSONObject.parseObject(params, HashMap.class);
                String targetType = (String) hashMap.get(PARAM_KEY_TARGETTYPE);
                String targetId = hashMap.get(PARAM_KEY_TARGETID) == null ? null : String.valueOf(hashMap.get(PARAM_KEY_TARGETID));
                String count = "" + hashMap.get(PARAM_KEY_LIKECOUNT);
                // Same parsing as addLike; here LikeManager lowers a numeric count by one before
                // publishing it.
                new LikeManager(null).removeLikeWithCount(targetId, targetType, count, null, null);
                WVResult result = new WVResult();
                result.addData("isSuccess", Boolean.TRUE.toString());
                result.addData(PARAM_KEY_TARGETID, targetId);
                wvCallBackContext.success(result);
            } else {
                // false tells WindVane that this plugin does not handle the action, and no
                // callback is sent.
                return false;
            }

        } catch (JSONException e) {
            // Invalid JSON in either branch ends here: the page gets an error callback, and
            // execute still returns true.
            e.printStackTrace();
            wvCallBackContext.error();
        }
        return true;
    }

    public static Object ipc$super(LikeJsBridge bridge, String methodKey, Object... args) throws InstantReloadException {
        methodKey.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodKey,
                Integer.valueOf(methodKey.hashCode()), "com/fenrinex/homeai/interaction/component/like/LikeJsBridge"));
    }
}
