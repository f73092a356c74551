/*
 * Handles the response to lifting a block on one user. onSuccess takes the "2019092501" object,
 * asks BlackUserBiz.getErrorMessage whether it failed, then reads data.data as the outcome and
 * data.prompt as the message. A true outcome posts a block event with isBlockAction false, then a
 * StateHub update and a log follow, and the Callback2 gets the outcome. Transport and system
 * failures report "service error".
 */
package com.taobao.homeai.user;

import android.text.TextUtils;

import com.taobao.android.statehub.StateHubManager;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelBlackListener implements IRemoteBaseListener {
    private final BlackUserBiz blackUserBiz;
    private final String userId;
    private final BlackUserBiz.Callback2 callback;

    public CancelBlackListener(BlackUserBiz blackUserBiz, String userId, BlackUserBiz.Callback2 callback) {
        this.blackUserBiz = blackUserBiz;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        boolean isOperSuccess = false;
        String message = "";
        try {
            // If the response or its data object is null this block is skipped, so the code below
            // still runs and reports false with an empty error.
            if(mtopResponse != null && mtopResponse.getDataJsonObject() != null && mtopResponse.getDataJsonObject().getJSONObject("2019092501") != null){
                JSONObject json = mtopResponse.getDataJsonObject().getJSONObject("2019092501");
                String errorMsg = blackUserBiz.getErrorMessage(json);
                if(!TextUtils.isEmpty(errorMsg)){
                    // Returning here skips the event, the StateHub update and the log.
                    callback.onResult(false, "", errorMsg);
                    return ;
                }
                JSONObject data = json.getJSONObject("data");
                if(data != null && data.has("data")){
                    // getBoolean throws on a value that is neither a boolean nor "true"/"false",
                    // sending control to the catch.
                    isOperSuccess = data.getBoolean("data");
                }
                if(data != null && data.has("prompt")){
                    message = data.getString("prompt");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException above, including a missing "2019092501" or "data" object, ends
            // here.
            callback.onResult(false, "", "service error");
            return ;
        }
        if(isOperSuccess){
            blackUserBiz.dispatchBlockUserEvent(userId,false);
        }
        // Reached regardless of isOperSuccess; a server error message or a parse exception
        // skips it.
        StateHubManager.getInstance().updateState("BottomPanel", "cancelBlackUser", userId);

        TLog.loge("BlackUserBiz","cancelBlack success, user = "+userId+", isBlack = "+isOperSuccess+",prompt = "+message);
        // error is empty on this path, so a false here comes from data.data, not from an error.
        callback.onResult(isOperSuccess, message, "");

    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        TLog.loge("BlackUserBiz", "cancelBlack onError, user = " + userId);
        // Same error text as a parse failure, so the callback cannot tell them apart.
        callback.onResult(false, "", "service error");
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        TLog.loge("BlackUserBiz", "cancelBlack onSystemError, user = " + userId);
        callback.onResult(false, "", "service error");
    }
}
