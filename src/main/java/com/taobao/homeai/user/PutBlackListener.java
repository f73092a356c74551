/*
 * Handles the response to blocking one user, with the same parsing as the cancel listener. An
 * error string from BlackUserBiz.getErrorMessage, or a JSON exception, goes straight to the
 * Callback2 as a failure. Otherwise data.data decides success and data.prompt supplies the
 * message; success posts the block event with isBlockAction true, and each path that gets past the
 * parsing then updates the "putBlackUser" StateHub state, logs and calls back.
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

public class PutBlackListener implements IRemoteBaseListener {
    private final BlackUserBiz blackUserBiz;
    private final String userId;
    private final BlackUserBiz.Callback2 callback;

    public PutBlackListener(BlackUserBiz blackUserBiz, String userId, BlackUserBiz.Callback2 callback) {
        this.blackUserBiz = blackUserBiz;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        boolean mIsSuccess = false;
        String message = "";
        try {
            // getJSONObject throws for a missing key, so only a null response or data object skips
            // this block, leaving mIsSuccess false.
            if(mtopResponse != null && mtopResponse.getDataJsonObject() != null && mtopResponse.getDataJsonObject().getJSONObject("2019092501") != null){
                JSONObject json = mtopResponse.getDataJsonObject().getJSONObject("2019092501");
                String errorMsg = blackUserBiz.getErrorMessage(json);
                if(!TextUtils.isEmpty(errorMsg)){
                    // Returning here skips the StateHub update, the log and the block event.
                    callback.onResult(false, "", errorMsg);
                    return ;
                }
                // "data" must already exist for getErrorMessage to return empty, but this throws
                // if it is not an object.
                JSONObject data = json.getJSONObject("data");
                if(data != null && data.has("data")){
                    mIsSuccess = data.getBoolean("data");
                }
                if(data != null && data.has("prompt")){
                    message = data.getString("prompt");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures use the same generic text as onError and onSystemError.
            callback.onResult(false, "", "service error");
            return ;
        }
        if (mIsSuccess) {
            blackUserBiz.dispatchBlockUserEvent(userId,true);
        }
        // Runs whatever mIsSuccess holds; an error message or a parse exception stops it.
        StateHubManager.getInstance().updateState("BottomPanel", "putBlackUser", userId);

        TLog.loge("BlackUserBiz","putBlack success, user = "+userId+", isOperSuccess = "+mIsSuccess+",prompt = "+message);
        // Example: data {"data": true, "prompt": "p"} gives onResult(true, "p", "").
        callback.onResult(mIsSuccess, message, "");

    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {

        TLog.loge("BlackUserBiz", "putBlack onError, user = " + userId);

        callback.onResult(false, "", "service error");

    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        TLog.loge("BlackUserBiz", "putBlack onSystemError, user = " + userId);
        callback.onResult(false, "", "service error");
    }
}
