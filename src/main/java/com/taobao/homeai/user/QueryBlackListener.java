/*
 * Handles the answer to whether a user is on the block list. onSuccess follows the same path as
 * the put and cancel listeners (unwrap "2019092501", check getErrorMessage, read data.data and
 * data.prompt) but posts no event and touches no StateHub state; it only logs and calls back.
 * onError and onSystemError log and report "service error".
 */
package com.taobao.homeai.user;

import android.text.TextUtils;

import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the block-status query response: logs it and hands it to the callback.
 */
public class QueryBlackListener implements IRemoteBaseListener {
    private final BlackUserBiz blackUserBiz;
    private final String userId;
    private final BlackUserBiz.Callback2 callback;

    public QueryBlackListener(BlackUserBiz blackUserBiz, String userId, BlackUserBiz.Callback2 callback) {
        this.blackUserBiz = blackUserBiz;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        boolean isInBlack = false;
        String message = "";
        try {
            // With org.json, getJSONObject throws JSONException for a missing key rather than
            // returning null. An absent "2019092501" object therefore lands in the catch and is
            // reported as an error.
            if(mtopResponse != null && mtopResponse.getDataJsonObject() != null && mtopResponse.getDataJsonObject().getJSONObject("2019092501") != null){
                JSONObject json = mtopResponse.getDataJsonObject().getJSONObject("2019092501");
                // A non-empty string means the server rejected the query; it is passed on as the
                // error without logging.
                String errorMsg = blackUserBiz.getErrorMessage(json);
                if(!TextUtils.isEmpty(errorMsg)){
                    callback.onResult(false, "", errorMsg);
                    return;
                }
                // getErrorMessage only returns empty when "data" exists, so this call fails only
                // if "data" is not an object.
                JSONObject data = json.getJSONObject("data");
                if(data != null && data.has("data")){
                    // Stays false when "data" is absent.
                    isInBlack = data.getBoolean("data");
                }
                if(data != null && data.has("prompt")){
                    message = data.getString("prompt");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            TLog.loge("BlackUserBiz", "isInYourBlack parse error, user = " + userId);
            // Logged here but not for a server error message, which returns earlier without a log.
            callback.onResult(false, "", "service error");
            return;
        }

        TLog.loge("BlackUserBiz","isInYourBlack success, user = "+userId+", isBlack = "+isInBlack+",prompt = "+message);
        // The first argument is the block status, not whether the call worked; a false with an
        // empty error means not blocked, while a failure always carries a non-empty error.
        callback.onResult(isInBlack, message, "");
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        TLog.loge("BlackUserBiz", "isInYourBlack onError, user = " + userId);
        // Network-level failure; the callback gets false and the same generic text as a parse
        // error.
        callback.onResult(false, "", "service error");
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        TLog.loge("BlackUserBiz", "isInYourBlack onSystemError, user = " + userId);
        callback.onResult(false, "", "service error");
    }
}
