/*
 * Reports whether a user is on the block list, parsing exactly as QueryBlackListener does and
 * writing the same log tags and messages, so log lines from the two cannot be told apart. No event
 * is posted and no shared state is changed.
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
 * Same parsing as QueryBlackListener; the outcome is logged and handed to the callback.
 */
public class QueryBlackListener2 implements IRemoteBaseListener {
    private final BlackUserBiz blackUserBiz;
    private final String userId;
    private final BlackUserBiz.Callback2 callback;

    public QueryBlackListener2(BlackUserBiz blackUserBiz, String userId, BlackUserBiz.Callback2 callback) {
        this.blackUserBiz = blackUserBiz;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        boolean isInYourBlack = false;
        String message = "";
        try {
            // Skipped, with the result left false and no error, only when the response or its data
            // object is null; a missing "2019092501" key throws instead.
            if(mtopResponse != null && mtopResponse.getDataJsonObject() != null && mtopResponse.getDataJsonObject().getJSONObject("2019092501") != null){
                JSONObject json = mtopResponse.getDataJsonObject().getJSONObject("2019092501");
                String errorMsg = blackUserBiz.getErrorMessage(json);
                if(!TextUtils.isEmpty(errorMsg)){
                    // Server-side rejection is forwarded without a log entry, unlike parse and
                    // transport failures.
                    callback.onResult(false, "", errorMsg);
                    return;
                }
                JSONObject data = json.getJSONObject("data");
                if(data != null && data.has("data")){
                    // Defaults to false when the key is missing.
                    isInYourBlack = data.getBoolean("data");
                }
                if(data != null && data.has("prompt")){
                    message = data.getString("prompt");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            TLog.loge("BlackUserBiz", "isInYourBlack parse error, user = " + userId);
            // Catches both a missing "2019092501" or "data" object and a non-boolean data.data
            // value.
            callback.onResult(false, "", "service error");
            return;
        }

        TLog.loge("BlackUserBiz","isInYourBlack success, user = "+userId+", isBlack = "+isInYourBlack+",prompt = "+message);
        // Example: data {"data": false} gives onResult(false, "", ""), which differs from a
        // failure only by the empty error.
        callback.onResult(isInYourBlack, message, "");

    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {

        TLog.loge("BlackUserBiz", "isInYourBlack onError, user = " + userId);

        // Same generic error as onSystemError and the parse path.
        callback.onResult(false, "", "service error");

    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        TLog.loge("BlackUserBiz", "isInYourBlack onSystemError, user = " + userId);
        callback.onResult(false, "", "service error");
    }
}
