/*
 * Wraps a plain request listener so that each system error, success or error is first logged into
 * the MtopHistoryManager history and then passed unchanged to the wrapped listener. Failed
 * responses may also be sent as a TBS event when a CommonOrangeConfig switch allows it. A null
 * wrapped listener is allowed; callbacks are then only logged.
 */
package com.taobao.homeai.foundation.mtop.fd;

import android.text.TextUtils;

import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.foundation.mtop.bean.MtopHistroyBean;
import com.taobao.homeai.foundation.mtop.MtopHistoryManager;
import com.taobao.homeai.utils.CommonOrangeConfig;
import com.taobao.statistic.TBS;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FDRemoteListener implements IRemoteBaseListener {
    private static final String TAG = "FDRemoteListener";
    private static final String NULL = "null";
    private IRemoteBaseListener listener;

    public FDRemoteListener(IRemoteBaseListener listener) {
        this.listener = null;
        this.listener = listener;
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        // getMtopHistroy catches every Throwable, so logging problems cannot keep this callback
        // from reaching the delegate.
        getMtopHistroy(mtopResponse);
        if (listener != null) {
            listener.onSystemError(i, mtopResponse, o);
        }
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        getMtopHistroy(mtopResponse);
        if (listener != null) {
            listener.onSuccess(i, mtopResponse, baseOutDo, o);
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        getMtopHistroy(mtopResponse);
        if (listener != null) {
            listener.onError(i, mtopResponse, o);
        }
    }

    /**
     * The entry's time is the current epoch milliseconds as text, and env comes from
     * AppPackageInfo.a().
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
            // Only this API gets relabelled: when its data JSON has at least one key, the first
            // key from the iterator becomes msCode; with no keys, api stays as it is and msCode
            // stays empty.
            if ("mtop.taobao.aihome.tac.execute".equals(temp.api)) {
                if (null != mtopResponse.getDataJsonObject()
                        && mtopResponse.getDataJsonObject().length() > 0
                        && mtopResponse.getDataJsonObject().keys() != null) {
                    temp.msCode = mtopResponse.getDataJsonObject().keys().next();
                    temp.api = "";//当为ms接口，api置为空
                }
            }
            // Successful calls store status "true" and leave code and msg empty; failed calls
            // store "false", the return code and message, and are reported before being added to
            // history.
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

    private void uploadFailRequest2Ut(MtopHistroyBean bean) {
        // The event names the call by api or, when that was cleared, by msCode, followed by
        // traceId, code, and an array holding env and msg.
        if (bean != null && CommonOrangeConfig.getInstance().isEnableUploadFailMtop2UT()) {
            TBS.Ext.commitEvent("page_fail_mtop", 19999
                    , TextUtils.isEmpty(bean.api) ? bean.msCode : bean.api, bean.traceId
                    , bean.code, new String[]{bean.env, bean.msg});
        }
    }

    /**
     * Returns the string "null" instead of null when headers are absent. Only the first header
     * found with a non-null list is used, even if that list is empty.
     */
    private String getTraceId(MtopResponse baseOutDo) {
        if (baseOutDo == null || baseOutDo.getHeaderFields() == null || baseOutDo.getHeaderFields().size() <= 0) {
            return NULL;
        } else {
            if (baseOutDo.getHeaderFields().containsKey("server-trace-id") && baseOutDo.getHeaderFields().get("server-trace-id") != null) {
                /*获取traceId*/
                return getStringByKey(baseOutDo.getHeaderFields(), "server-trace-id");
            } else if (baseOutDo.getHeaderFields().containsKey("EagleEye-TraceId") && baseOutDo.getHeaderFields().get("EagleEye-TraceId") != null) {
                /*获取traceId*/
                return getStringByKey(baseOutDo.getHeaderFields(), "EagleEye-TraceId");
            } else if (baseOutDo.getHeaderFields().containsKey("x-eagleeye-id") && baseOutDo.getHeaderFields().get("x-eagleeye-id") != null) {
                /*获取traceId*/
                return getStringByKey(baseOutDo.getHeaderFields(), "x-eagleeye-id");
            } else {
                return NULL;
            }
        }
    }

    /**
     * Takes element 0 of the header's value list; an empty map, a missing key or an empty list all
     * give "null".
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
}
