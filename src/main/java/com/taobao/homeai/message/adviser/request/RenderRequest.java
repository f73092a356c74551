/*
 * Builds and sends the adviser render request. Identifiers from the arguments are combined with
 * the login user id and the stored user profile (install source, city code, home type) into one
 * parameter map. The map is sent as a TAC execute GET request with a fixed msCodes value. The raw
 * data JSON string comes back to RenderCallback, together with that same map on every path that
 * reaches the callback.
 */
package com.taobao.homeai.message.adviser.request;

import android.text.TextUtils;

import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.message.engine.extension.biz.request.MtopTaobaoAihomeTacExecuteResponse;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.util.TaoHelper;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.common.userinfo.bean.TPHDecorationInfo;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Render
 */
public class RenderRequest {

    /**
     * Sent as msCodes on every render request.
     */
    public static final String MSCODE = "2020120900";

    public interface RenderCallback {
        /**
         * success is true only when onSuccess received a non-null data JSON. result is that JSON
         * as a string, or on error paths the error response's data JSON string or null. params is
         * the map that was sent.
         */
        public void onRenderResult(boolean success, String result, HashMap<String, Object> params);
    }

    private RenderCallback callback;

    public RenderRequest(RenderCallback callback) {
        this.callback = callback;
    }
    
    public void sendRender(String renderChannel, String renderId, String extInfo, boolean isFirstRenderInSession, String actionType, String cid) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        // renderId goes under "shopId" when renderChannel is "shop", and under "storeId"
        // otherwise: ("shop","42") gives shopId 42L, while ("main","42") gives storeId 42L. A
        // renderId that is empty or not all digits adds neither key. A digit string too long for a
        // long makes parseLong throw.
        if (!TextUtils.isEmpty(renderId) && TextUtils.isDigitsOnly(renderId)) {
            if ("shop".equals(renderChannel)) {
                paramsMap.put("shopId", Long.parseLong(renderId));
            } else {
                paramsMap.put("storeId", Long.parseLong(renderId));
            }
        }
        // Uses the same digits-only rule as renderId: actionType "7" becomes advisorId 7L, and any
        // other value omits the key.
        if (!TextUtils.isEmpty(actionType) && TextUtils.isDigitsOnly(actionType)) {
            paramsMap.put("advisorId", Long.parseLong(actionType));
        }
        paramsMap.put("userId", LoginHelper.getInstance().getUserId());

        // 参数
        paramsMap.put("renderChannel", renderChannel);
        // Optional profile values are added only when present (non-empty, non-null, or positive),
        // so the server sees the key absent rather than empty.
        if (!TextUtils.isEmpty(extInfo)) {
            paramsMap.put("extInfo", extInfo);
        }
        String installSource = UserInfoManager.getInstance().getInstallSource();
        if (!TextUtils.isEmpty(installSource)) {
            paramsMap.put("installSource", installSource);
        }
        {
            // The braces limit info and homeType to these blocks.
            TPHDecorationInfo.GeographicVO info = UserInfoManager.getInstance().getGeographicVO();
            if (info != null) {
                paramsMap.put("amapCityCode", info.gbCityCode);
            }
        }
        {
            int homeType = UserInfoManager.getInstance().getHomeType();
            // A homeType of zero or less is treated as unset and left out.
            if (homeType > 0) {
                paramsMap.put("homeType", homeType);
            }
        }
        // True only for the "main" channel when isFirstRenderInSession is false: ("main", false)
        // gives true, ("main", true) gives false, and ("shop", either) gives false.
        paramsMap.put("needFirstCard", "main".equals(renderChannel) && !isFirstRenderInSession ? true : false);
        paramsMap.put("liquidName", "liquid_message_render");
        paramsMap.put("serviceCode", "decorationAdvisorRender");
        paramsMap.put("cid", cid);

        MtopTaobaotphomeTacExecuteRequest request = new MtopTaobaotphomeTacExecuteRequest();
        request.msCodes = MSCODE;
        request.paramMap = paramsMap;
        TLog.loge(MsgLogUtil.typeBc, "ImAdviser", "sendEnterRequest params:" + paramsMap.toString());
        RemoteBusiness built = (RemoteBusiness) RemoteBusiness
                .build(request, TaoHelper.getTTID()).reqMethod(MethodEnum.GET);
        // The listener captures paramsMap, so the map must not be reassigned after this point. It
        // is handed back unchanged in every callback.
        built.registeListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "adviser request onSystemError, response:" + mtopResponse.toString(), true);
                if (callback != null) {
                    // A system error can still carry a data JSON. Its string is passed as result,
                    // with success false.
                    callback.onRenderResult(false, mtopResponse.getDataJsonObject() != null ? mtopResponse.getDataJsonObject().toString() : null, paramsMap);
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "adviser request onSuccess, response:" + mtopResponse.toString(), true);
                        if (callback != null) {
                            String str = mtopResponse.getDataJsonObject().toString();
                            callback.onRenderResult(true, str, paramsMap);
                        }
                    } else if (callback != null) {
                        callback.onRenderResult(false, null, paramsMap);
                    }
                } catch (Exception e) {
                    // A failure while reading the response still reaches the callback as a
                    // failure, so onRenderResult is called on this path too.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onRenderResult(false, null, paramsMap);
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Like onSystemError, this passes the error response's data JSON string, if any,
                // with success false.
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "adviser request onSuccess, response:" + mtopResponse.toString(), true);
                if (callback != null) {
                    callback.onRenderResult(false, mtopResponse.getDataJsonObject() != null ? mtopResponse.getDataJsonObject().toString() : null, paramsMap);
                }
            }
        }).startRequest(MtopTaobaoAihomeTacExecuteResponse.class);
    }

}
