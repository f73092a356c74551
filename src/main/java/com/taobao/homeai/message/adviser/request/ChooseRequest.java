/*
 * Sends the choice of an adviser card as a TAC execute request, using the fixed msCodes value and
 * the serviceCode "advisorServiceChoose". The parameter map carries the adviser id parsed from
 * actionType, the raw actionData and the conversation id cid. The listener logs the outcome of
 * each GET request it sends.
 */
package com.taobao.homeai.message.adviser.request;

import android.text.TextUtils;

import com.taobao.homeai.message.engine.extension.biz.request.MtopTaobaoAihomeTacExecuteResponse;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.util.TaoHelper;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 会话分配CARD
 */
public class ChooseRequest {

    /**
     * Sent as msCodes on every choose request.
     */
    public static final String MSCODE = "2020090901";

    /**
     * Declares no methods. It is only held and null-checked by the listener.
     */
    public interface ChooseCallback {
    }

    private ChooseCallback callback;

    public ChooseRequest(ChooseCallback callback) {
        this.callback = callback;
    }
    
    public void sendChoose(String actionType, String actionData, String cid) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        // actionType is the adviser id. It is added only when it is non-empty and all digits:
        // "123" becomes advisorId 123L, while "" or "a1" leaves the key out. A digit string too
        // long for a long still makes parseLong throw, and that exception is not caught here.
        if (!TextUtils.isEmpty(actionType) && TextUtils.isDigitsOnly(actionType)) {
            paramsMap.put("advisorId", Long.parseLong(actionType));
        }
        // HashMap accepts null values, so a null actionData or cid is still put under its key.
        paramsMap.put("actionData", actionData);
        paramsMap.put("serviceCode", "advisorServiceChoose");
        paramsMap.put("cid", cid);

        MtopTaobaotphomeTacExecuteRequest request = new MtopTaobaotphomeTacExecuteRequest();
        request.msCodes = MSCODE;
        request.paramMap = paramsMap;
        // The full parameter map is logged before sending, which makes the outgoing request
        // visible in the log.
        TLog.loge(MsgLogUtil.typeBc, "ImAdviser", "sendCardRequest params:" + paramsMap.toString());
        RemoteBusiness built = (RemoteBusiness) RemoteBusiness
                .build(request, TaoHelper.getTTID()).reqMethod(MethodEnum.GET);
        built.registeListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "sendCardRequestt onSystemError, response:" + mtopResponse.toString(), true);
                if (callback != null && mtopResponse.getDataJsonObject() != null) {
                    mtopResponse.getDataJsonObject().toString();
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "sendCardRequestt onSuccess, response:" + mtopResponse.toString(), true);
                        if (callback != null) {
                            mtopResponse.getDataJsonObject().toString();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "sendCardRequest onSuccess, response:" + mtopResponse.toString(), true);
                if (callback != null && mtopResponse.getDataJsonObject() != null) {
                    mtopResponse.getDataJsonObject().toString();
                }
            }
        }).startRequest(MtopTaobaoAihomeTacExecuteResponse.class);
    }

}
