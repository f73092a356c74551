/*
 * Wraps another cache-aware request listener. On system error, error or success, it first records
 * the response into the MtopHistoryManager history, and for failures may report an event through
 * TBS, then forwards the same arguments to the wrapped listener. Cache hit, cache miss and
 * data-validity callbacks only forward and record nothing. The wrapped listener may be null, in
 * which case callbacks are dropped and the validity check answers false.
 */
package com.taobao.homeai.foundation.mtop.fd;

import android.text.TextUtils;

import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.foundation.mtop.bean.MtopHistroyBean;
import com.taobao.homeai.foundation.mtop.MtopHistoryManager;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;
import com.taobao.homeai.utils.CommonOrangeConfig;
import com.taobao.statistic.TBS;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FDCacheRemoteListener implements ICacheRemoteBaseListener {
    private static final String TAG = "FDCacheRemoteListener";
    private static final String NULL = "null";
    private ICacheRemoteBaseListener listener;

    public FDCacheRemoteListener(ICacheRemoteBaseListener listener) {
        this.listener = null;
        this.listener = listener;
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        // Recording comes before forwarding, and getMtopHistroy swallows any Throwable, so a
        // failure while recording never keeps the delegate from being called.
        getMtopHistroy(mtopResponse);
        if (listener != null) {
            listener.onSystemError(i, mtopResponse, o);

        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        getMtopHistroy(mtopResponse);
        if (listener != null) {
            listener.onError(i, mtopResponse, o);
        }
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        getMtopHistroy(mtopResponse);
        if (listener != null) {
            listener.onSuccess(i, mtopResponse, baseOutDo, o);
        }
    }

    /**
     * Builds one history entry stamped with the current epoch milliseconds; a null response
     * records nothing.
     */
    private void getMtopHistroy(MtopResponse mtopResponse) {
        if (mtopResponse == null) {
            return;
        }
        try {
            MtopHistroyBean temp = new MtopHistroyBean();
            temp.time = "" + (new Date()).getTime();
            temp.traceId = getTraceId(mtopResponse);
            temp.api = mtopResponse.getApi();
            temp.env = AppPackageInfo.a().name();
            // For the tac.execute API, the first key of the response data JSON becomes msCode and
            // api is cleared, so the entry is labelled by that key; if the data is null or has no
            // keys, api keeps the full name and msCode stays empty.
            if ("mtop.taobao.aihome.tac.execute".equals(temp.api)) {
                if (null!=mtopResponse.getDataJsonObject()
                        && mtopResponse.getDataJsonObject().length() > 0
                        && mtopResponse.getDataJsonObject().keys() != null) {
                    temp.msCode = mtopResponse.getDataJsonObject().keys().next();
                    temp.api = "";//当为ms接口，api置为空
                }
            }
            // status is the text "true" or "false". Failures also fill code and msg and are
            // reported before the add, so an exception while reporting skips adding the entry.
            if (mtopResponse.isApiSuccess()) {
                temp.status = mtopResponse.isApiSuccess() + "";
            } else {
                temp.status = mtopResponse.isApiSuccess() + "";
                temp.code = mtopResponse.getRetCode() + "";
                temp.msg = mtopResponse.getRetMsg();
                uploadFailRequest2Ut(temp);//上传UT
            }
            MtopHistoryManager.getInstance().add(temp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Reports only while the CommonOrangeConfig switch is on, labelling the event with api, or
     * with msCode when api was cleared, plus traceId, code, env and msg.
     */
    private void uploadFailRequest2Ut(MtopHistroyBean bean){
        if(bean != null && CommonOrangeConfig.getInstance().isEnableUploadFailMtop2UT()) {
            TBS.Ext.commitEvent("page_fail_mtop", 19999
                    , TextUtils.isEmpty(bean.api) ? bean.msCode : bean.api, bean.traceId
                    , bean.code, new String[]{bean.env, bean.msg});
        }
    }
    /**
     * Headers are tried in the order server-trace-id, EagleEye-TraceId, x-eagleeye-id; missing
     * headers or no matching key give the string "null". A key present with an empty list also
     * gives "null" without trying later keys.
     */
    private String getTraceId(MtopResponse baseOutDo) {
        if (baseOutDo == null || baseOutDo.getHeaderFields() == null || baseOutDo.getHeaderFields().size() <= 0) {
            return NULL;
        } else {
            if (baseOutDo.getHeaderFields().containsKey("server-trace-id") && baseOutDo.getHeaderFields().get("server-trace-id") != null) {
                return getStringByKey(baseOutDo.getHeaderFields(), "server-trace-id");
            } else if (baseOutDo.getHeaderFields().containsKey("EagleEye-TraceId") && baseOutDo.getHeaderFields().get("EagleEye-TraceId") != null) {
                return getStringByKey(baseOutDo.getHeaderFields(), "EagleEye-TraceId");
            } else if (baseOutDo.getHeaderFields().containsKey("x-eagleeye-id") && baseOutDo.getHeaderFields().get("x-eagleeye-id") != null) {
                return getStringByKey(baseOutDo.getHeaderFields(), "x-eagleeye-id");
            } else {
                return NULL;
            }
        }
    }

    /**
     * Returns the first value in the key's list, or "null" for an empty map or a missing or empty
     * list.
     */
    private String getStringByKey(Map<String, List<String>> headerField, String key) {
        if (headerField == null || headerField.size() == 0) {
            return NULL;
        }
        if (headerField.containsKey(key) && headerField.get(key) != null && headerField.get(key).size() > 0) {
            return headerField.get(key).get(0);
        }
        return NULL;
    }

    @Override
    public void onCacheSuccess(Object obj, String cacheTime) {
        if (listener != null) {
            listener.onCacheSuccess(obj, cacheTime);
        }
    }

    @Override
    public void onCacheFail() {
        if (listener != null) {
            listener.onCacheFail();
        }
    }

    /**
     * Without a delegate, every response is reported as not valid.
     */
    @Override
    public boolean onDataValidCheck(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
        if (listener != null) {
            return listener.onDataValidCheck(requestType, mtopResponse, baseOutDo, object);
        }
        return false;
    }
}
