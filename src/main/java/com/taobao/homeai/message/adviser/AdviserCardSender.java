/*
 * Sends chat content on behalf of an adviser in one conversation: plain text goes straight through
 * the injected message sender, while shop and item cards are requested from the server as
 * asynchronous GET calls. Each card method builds a parameter map from the IDs that parse as
 * digits, adds the user's city code when known, and fixes the card type, service code and msCodes.
 * The listeners only log the outcome, so callers get no result or error back.
 */
package com.taobao.homeai.message.adviser;

import android.text.TextUtils;

import com.taobao.homeai.message.adviser.request.MtopTaobaotphomeTacExecuteRequest;
import com.taobao.homeai.message.engine.extension.biz.request.MtopTaobaoAihomeTacExecuteResponse;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.util.TaoHelper;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.common.userinfo.bean.TPHDecorationInfo;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import app.support.ConversationTracker;

public class AdviserCardSender implements TextSender {

    /**
     * May be null, in which case sendText does nothing at all.
     */
    private MessageSender messageSender;
    /**
     * Used only to tag tracked auto-sent text; card requests identify the conversation through
     * their own cid argument instead.
     */
    private String conversationId;

    public AdviserCardSender(MessageSender sender,String conversationId){
        messageSender = sender;
        this.conversationId = conversationId;
    }

    @Override
    public void sendText(final String text){
        // With no sender, the text is neither sent nor tracked, so tracking only ever follows a
        // real send call.
        if(messageSender != null) {
            TextParam textParam = new TextParam(text,null,null);
            messageSender.sendText(textParam);
            ConversationTracker.trackAutoSend(conversationId,text);
        }
    }

    /**
     * 发送店铺卡片
     *
     * @param storeId
     * @param advisorId
     * @param cid
     */
    public void sendShopCard(String storeId, String advisorId, String cid) {
        Map<String, Object> params = new HashMap<>();

        // An ID is included only when it is non-empty and all digits; for example "123" becomes
        // 123L, while "12a" or "" leaves the key out entirely. A digit string beyond
        // Long.MAX_VALUE makes parseLong throw NumberFormatException out of this method.
        if (!TextUtils.isEmpty(storeId) && TextUtils.isDigitsOnly(storeId)) {
            params.put("storeId", Long.parseLong(storeId));
        }
        if (!TextUtils.isEmpty(advisorId) && TextUtils.isDigitsOnly(advisorId)) {
            params.put("advisorId", Long.parseLong(advisorId));
        }
        // The city code is added only when the user profile holds geographic info; otherwise the
        // key is absent.
        final TPHDecorationInfo.GeographicVO geographicVO = UserInfoManager.getInstance().getGeographicVO();
        if (null != geographicVO) {
            params.put("amapCityCode", geographicVO.gbCityCode);
        }
        params.put("messageType", "store");
        params.put("serviceCode", "bcMessageCardSend");
        // Unlike the IDs, cid is put without any check, so a null cid is sent as a null value.
        params.put("cid", cid);

        MtopTaobaotphomeTacExecuteRequest request = new MtopTaobaotphomeTacExecuteRequest();
        // The same fixed msCodes value is used by sendLocalItemCard; only messageType and the ID
        // keys tell the two card kinds apart.
        request.msCodes = "2020090901";
        request.paramMap = params;
        // Logs the full parameter map before the request starts, so failed sends can be matched to
        // their inputs.
        TLog.loge(MsgLogUtil.typeBc, "ImAdviser", "sendShopCard params:" + params.toString());
        ((RemoteBusiness) RemoteBusiness.build(request, TaoHelper.getTTID()).reqMethod(MethodEnum.GET)).registeListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // Failures are only logged; nothing is retried or reported to the caller.
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "sendShopCard request onSystemError, response:" + mtopResponse.toString(), true);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // The try block keeps any exception from reading the response out of the callback;
                // success is logged only when the response carries a data JSON object.
                try {
                    if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "sendShopCard request onSuccess, response:" + mtopResponse.toString(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "sendShopCard request onError, response:" + mtopResponse.toString(), true);
            }
        }).startRequest(MtopTaobaoAihomeTacExecuteResponse.class);
    }

    /**
     * 发送商品卡片
     *
     * @param itemId         商品ID
     * @param storeId        店铺ID
     * @param advisorId      顾问ID
     * @param cid
     */
    public void sendLocalItemCard(String itemId, String storeId, String advisorId, String cid) {
        // Follows the same steps as sendShopCard, adding itemId with the same digits-only rule.
        Map<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(storeId) && TextUtils.isDigitsOnly(storeId)) {
            params.put("storeId", Long.parseLong(storeId));
        }
        if (!TextUtils.isEmpty(itemId) && TextUtils.isDigitsOnly(itemId)) {
            params.put("itemId", Long.parseLong(itemId));
        }
        if (!TextUtils.isEmpty(advisorId) && TextUtils.isDigitsOnly(advisorId)) {
            params.put("advisorId", Long.parseLong(advisorId));
        }
        final TPHDecorationInfo.GeographicVO geographicVO = UserInfoManager.getInstance().getGeographicVO();
        if (null != geographicVO) {
            params.put("amapCityCode", geographicVO.gbCityCode);
        }
        // "item" here versus "store" in sendShopCard is the value that selects the card type.
        params.put("messageType", "item");
        params.put("serviceCode", "bcMessageCardSend");
        params.put("cid", cid);

        MtopTaobaotphomeTacExecuteRequest request = new MtopTaobaotphomeTacExecuteRequest();
        request.msCodes = "2020090901";
        request.paramMap = params;
        TLog.loge(MsgLogUtil.typeBc, "ImAdviser", "sendLocalItemCard params:" + params.toString());
        ((RemoteBusiness) RemoteBusiness.build(request, TaoHelper.getTTID()).reqMethod(MethodEnum.GET)).registeListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // As with shop cards, errors end in a log entry only.
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "sendLocalItemCard request onSystemError, response:" + mtopResponse.toString(), true);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    // A response with no data JSON object is dropped silently.
                    if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "sendLocalItemCard request onSuccess, response:" + mtopResponse.toString(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "sendLocalItemCard request onError, response:" + mtopResponse.toString(), true);
            }
        }).startRequest(MtopTaobaoAihomeTacExecuteResponse.class);
    }

}
