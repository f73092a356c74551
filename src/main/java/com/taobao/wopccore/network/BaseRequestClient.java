/*
 * Builds and runs one Mtop call per instance. The constructor fills an MtopRequest through
 * configMtopRequest, wraps it in an MtopBusiness, then lets subclasses adjust it in
 * configRemoteBusiness. execute sends the call synchronously, and buildResponse turns the raw
 * response into a RequestResult whose data comes from the subclass's configMtopResponse.
 */
package com.taobao.wopccore.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.wopccore.ServiceLocator;
import com.taobao.wopccore.service.AppInfoService;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import android.taobao.windvane.config.GlobalConfig;
import app.support.WopcLogger;

public abstract class BaseRequestClient<E extends RequestParams2, T> {

    private static final String TAG = "SyncMtopRequestClient";

    protected E mParams;
    protected MtopBusiness mRemoteBusiness;

    /**
     * The hooks run from this constructor, so subclass overrides still see the subclass's own
     * instance fields at their defaults; mParams is assigned first because configMtopRequest reads
     * it.
     */
    public BaseRequestClient(E mParams) {
        this.mParams = mParams;

        MtopRequest request = new MtopRequest();
        configMtopRequest(request);

        AppInfoService appInfoService = ServiceLocator.getService(AppInfoService.class);
        // If an app-info service is registered and its app code differs from the fixed one, the
        // separately named Mtop instance is used with that service's context; a missing service or
        // a matching code uses the default instance with the global ttid.
        if (appInfoService != null && !TextUtils.equals("AliApp", appInfoService.getAppCode())) {
            mRemoteBusiness = MtopBusiness.build(Mtop.instance("OPEN", appInfoService.getContext()), request);
        } else {
            mRemoteBusiness = MtopBusiness.build(request, GlobalConfig.getInstance().getTtid());
        }

        mRemoteBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);

        configRemoteBusiness(mRemoteBusiness);
    }

    /**
     * Blocks until the response arrives; any exception, including one thrown by
     * configMtopResponse, is logged and yields null instead of a result.
     */
    public RequestResult<T> execute() {
        if (mRemoteBusiness != null) {
            try {
                MtopResponse response = mRemoteBusiness.syncRequest();
                return buildResponse(response);
            } catch (Exception e) {
                WopcLogger.logError(TAG, "execute error", e);
            }
        }
        return null;
    }

    protected RequestResult<T> buildResponse(MtopResponse response) {
        RequestResult<T> requestResult = new RequestResult<>();
        if (response == null) {
            requestResult.success = false;
            requestResult.errorCode = "MTOP_RESPONSE_NULL";
            requestResult.errorMessage = "网络请求异常";
            return requestResult;
        }
        // A null response, an API failure, or a success without a body all give success false;
        // only the last two copy the server's return code and message.
        if (!response.isApiSuccess() || response.getBytedata() == null) {
            requestResult.success = false;
            requestResult.errorCode = response.getRetCode();
            requestResult.errorMessage = response.getRetMsg();
        } else {
            requestResult.success = true;
            final String dataStr = new String(response.getBytedata());
            WopcLogger.logDebug(getClass().getSimpleName(), "response dataStr:" + dataStr);
            requestResult.data = configMtopResponse(dataStr);
        }
        return requestResult;
    }

    protected void configMtopRequest(MtopRequest request) {
        request.setData(JSONObject.toJSONString(mParams.getParamMap()));
        request.setApiName(getApiName());
        request.setVersion(getApiVersion());
        request.setNeedEcode(mParams.needEcode);
        request.setNeedSession(mParams.needSession);
    }

    protected void configRemoteBusiness(MtopBusiness business) {
        business.setBizId(60);
    }

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    protected abstract T configMtopResponse(String dataStr);
}
