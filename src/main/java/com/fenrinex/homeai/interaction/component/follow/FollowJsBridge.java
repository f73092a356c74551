/*
 * Exposes follow and unfollow to web pages as the plugin "WVTBCommunityFollow". Each call parses
 * the page's JSON parameters into a map, takes "targetUserId" from it and hands the whole map to a
 * shared FollowBusiness. The business result is reported back to the page through the call's own
 * callback context, with "isSuccess" and "targetUserId" in both the success and the error
 * payloads.
 */
package com.fenrinex.homeai.interaction.component.follow;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.fenrinex.homeai.interaction.component.follow.service.FollowResponseData;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.network.MtopResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One FollowBusiness is created per plugin object and reused for every call it receives.
 */
public class FollowJsBridge extends WVApiPlugin {

    /**
     * Overwritten on every execute call. Holds the context of the most recent call.
     */
    private WVCallBackContext wvCallBackContext;

    public static final String PLUGIN_NAME = "WVTBCommunityFollow";
    private static final String ACTION_ADDFOLLOW = "addFollow";
    private static final String ACTION_REMOVEFOLLOW = "removeFollow";
    private static final String PARAM_KEY_TARGETUSERID = "targetUserId";

    private FollowBusiness business;

    /**
     * Built with a null context; the bridge always asks for unfollow without the confirmation
     * dialog.
     */
    public FollowJsBridge() {
        this.business = new FollowBusiness(null);
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callBackContext) {

        this.wvCallBackContext = callBackContext;
        try {
            if (ACTION_ADDFOLLOW.equals(action)) {
                // Throws JSONException if the params are not a JSON object
                new JSONObject(params);
                // The whole parameter map, targetUserId included, is passed on to the service as
                // request parameters.
                HashMap<String, String> map = com.alibaba.fastjson.JSONObject.parseObject(params,HashMap.class);
                // targetUserId is null when the key is absent. A non-string JSON value is
                // converted to its string form.
                Object rawTargetUserId = map.get(PARAM_KEY_TARGETUSERID);
                final String targetUserId = rawTargetUserId == null ? null : String.valueOf(rawTargetUserId);

                // The callback captures the callBackContext argument rather than the field, so
                // each reply goes to the page call that started it.
                business.addFollow(targetUserId, map, new RequestCallback2() {
                    @Override
                    public void onSuccess(Object data) {
                        onAddFollowSuccess((MtopResult<FollowResponseData>) data);
                    }

                    @Override
                    public void onFailure(Object failData) {
                        onAddFollowFailure((MtopResult<FollowResponseData>) failData);
                    }

                    void onAddFollowSuccess(MtopResult<FollowResponseData> response) {
                        WVResult result = new WVResult();
                        result.addData("isSuccess", Boolean.TRUE.toString());
                        // Echoes the id as parsed, which is null when the page sent no
                        // targetUserId.
                        result.addData("targetUserId", targetUserId);
                        callBackContext.success(result);
                    }

                    void onAddFollowFailure(MtopResult<FollowResponseData> response) {

                        // Failure replies carry the code "HY_FAILED" plus the same two data
                        // fields, so the page can tell which user the failure is for.
                        WVResult result = new WVResult("HY_FAILED");
                        result.addData("isSuccess", Boolean.FALSE.toString());
                        result.addData("targetUserId", targetUserId);
                        callBackContext.error(result);
                    }
                });
            } else if (ACTION_REMOVEFOLLOW.equals(action)) {
                // Throws JSONException if the params are not a JSON object
                new JSONObject(params);
                HashMap<String, String> map = com.alibaba.fastjson.JSONObject.parseObject(params,HashMap.class);
                Object rawTargetUserId = map.get(PARAM_KEY_TARGETUSERID);
                final String targetUserId = rawTargetUserId == null ? null : String.valueOf(rawTargetUserId);

                // false skips the confirmation menu, so the request is sent as soon as
                // runWithLoginCheck runs the Runnable.
                business.removeFollow(targetUserId, map, false, new RequestCallback2() {
                    @Override
                    public void onSuccess(Object data) {
                        onRemoveFollowSuccess((MtopResult<FollowResponseData>) data);
                    }

                    @Override
                    public void onFailure(Object failData) {
                        onRemoveFollowFailure((MtopResult<FollowResponseData>) failData);
                    }

                    void onRemoveFollowSuccess(MtopResult<FollowResponseData> response) {
                        WVResult result = new WVResult();
                        result.addData("isSuccess", Boolean.TRUE.toString());
                        result.addData("targetUserId", targetUserId);
                        callBackContext.success(result);
                    }

                    void onRemoveFollowFailure(MtopResult<FollowResponseData> response) {

                        WVResult result = new WVResult("HY_FAILED");
                        result.addData("isSuccess", Boolean.FALSE.toString());
                        result.addData("targetUserId", targetUserId);
                        callBackContext.error(result);
                    }
                });
            } else {
                // Returning false tells the WindVane container this plugin does not handle the
                // action.
                return false;
            }
        } catch (JSONException ex) {
            // Parameters that are not a JSON object end here, and the page gets an error.
            ex.printStackTrace();
            // The page gets an error with no data fields, so it cannot see which user id was
            // involved.
            callBackContext.error();
        }
        // Returns true for both actions; unrecognised ones return false above.
        return true;
    }
}
