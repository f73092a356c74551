/*
 * Routes a JSON string from an action's "content" parameter by its msgType. A "text" message sends
 * content.text through the TextSender. A "card" message sends that text when present, then submits
 * content.data with the conversation id through a ChooseRequest. The sender comes from setImSender
 * after construction, so text is skipped until it is set, while the card request still goes out.
 */
package com.taobao.homeai.message.adviser.dinamic;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.message.adviser.TextSender;
import com.taobao.homeai.message.adviser.request.ChooseRequest;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.di.IkeepClassForProguard;

import java.util.Map;

@Keep
public class AdviserCardExtend implements IkeepClassForProguard {
    private TextSender mImSender;
    private String mCid;

    @WANGWANG
    @WANGX
    public ActionResult sendMsg(Context context, Map<String,String> params) {
        // Success is set before any parsing, so the caller sees success even when sendMsgParse
        // returns false.
        ActionResult actionResult = new ActionResult();
        actionResult.setSuccess(true);
        String msgStr = params.get("content");
        sendMsgParse(msgStr);
        return actionResult;
    }

    private static final String TAG = "AdviserCardExtend";
    public AdviserCardExtend(String cid){
        this.mCid = cid;
    }


    public void setImSender(TextSender ImSender) {
        this.mImSender = ImSender;
    }

    /**
     * Returns false for empty input, a null parse, a missing content object or any other type.
     * msgType matches ignoring case, so "TEXT" counts as text.
     */
    public boolean sendMsgParse(String msgStr) {
        if (TextUtils.isEmpty(msgStr)) {
            return false;
        }

        JSONObject msgJson = JSON.parseObject(msgStr);
        if (msgJson != null) {
            String msgType = msgJson.getString("msgType");
            JSONObject contentJson = msgJson.getJSONObject("content");

            if ("text".equalsIgnoreCase(msgType) && contentJson != null) {
                String msgText = contentJson.getString("text");

                if (!TextUtils.isEmpty(msgText) && mImSender != null) {
                    mImSender.sendText(msgText);
                    return true;
                }
            } else if ("card".equalsIgnoreCase(msgType) && contentJson != null) {
                String msgText = contentJson.getString("text");
                if (!TextUtils.isEmpty(msgText) && mImSender != null) {
                    mImSender.sendText(msgText);
                }

                // Null when the key is absent; it is still passed on, and the card branch returns
                // true either way.
                String msCodes = contentJson.getString("data");
                ChooseRequest request = new ChooseRequest(null);
                request.sendChoose(MsgConfigs.buildStampQ,msCodes, mCid);
                return true;
            }
        }
        return false;
    }

}
