/*
 * Sends an MTOP request through MtopSender and turns its outcome into an MtopResult handed to a
 * RequestCallback2. The shorter doRequest overloads fill in version "1.0", isPost false and, where
 * absent, a null data type before reaching the full overload. System errors, errors and business
 * failures each call onFailure and record a tracking event with their own code. A success with a
 * data type must also parse into data whose isSuccess is true.
 */
package com.taobao.android.community.core;

import com.alibaba.fastjson.JSON;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.android.community.core.network.MtopSender;
import com.taobao.android.community.core.network.ResponseData;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.io.Serializable;
import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BaseService<T extends ResponseData> implements Serializable {

    static public final String DEF_REQUEST_API_VERSION = "1.0";

    public void doRequest(String api, String version, HashMap<String, String> param, final RequestCallback2<MtopResult<T>> callback) {
        doRequest(api, version, false, param, null, callback);
    }

    public void doRequest(String api, HashMap<String, String> param, final RequestCallback2<MtopResult<T>> callback) {
        doRequest(api, DEF_REQUEST_API_VERSION, false, param, null, callback);
    }

    public void doRequest(String api, HashMap<String, String> param, final Class<T> responseDataType, final RequestCallback2<MtopResult<T>> callback) {
        doRequest(api, DEF_REQUEST_API_VERSION, false, param, responseDataType, callback);
    }

    public void doRequest(String api, String version, HashMap<String, String> param, final Class<T> responseDataType, final RequestCallback2<MtopResult<T>>  callback) {
        doRequest(api, version, false, param, responseDataType, callback);
    }

    public void doRequest(String api, String version, boolean isPost, HashMap<String, String> param, final Class<T> responseDataType, final RequestCallback2<MtopResult<T>> callback) {
        // Copies into a fresh map, so MtopSender gets an empty map rather than null when param is
        // null or empty.
        HashMap<String, String> reqParam = new HashMap<>();
        if (param != null && param.size() > 0) {
            reqParam.putAll(param);
        }

        MtopSender.send(api, version, isPost, reqParam, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    // Error results are built without a data type, so they carry only retCode,
                    // retMsg and the raw response.
                    MtopResult<T> result = createResponse(mtopResponse, null);
                    callback.onFailure(result);
                }
                // The event is recorded even when callback is null.
                ServiceLocator.getPageProvider().trackEvent("100101", api, param);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

                try {
                    MtopResult<T> result = createResponse(mtopResponse, responseDataType);
                    // With no callback the result is dropped, and no event is recorded.
                    if (callback == null) {
                        return;
                    }

                    // Without a data type, the result is passed to onSuccess unchecked, with data
                    // left null.
                    if (responseDataType == null) {
                        callback.onSuccess(result);
                    } else {
                        // With a data type, null data (an empty body or a failed parse) counts as
                        // a failure.
                        if (result.data != null && result.data.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(result);
                            ServiceLocator.getPageProvider().trackEvent("100103", api, param);
                        }
                    }
                } catch (Throwable th) {
                    // Anything thrown in this block, including from the callback's own handlers,
                    // is swallowed and recorded with the same code as a business failure.
                    ServiceLocator.getPageProvider().trackEvent("100103", api, param);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    MtopResult<T> result = createResponse(mtopResponse, null);
                    callback.onFailure(result);
                }
                ServiceLocator.getPageProvider().trackEvent("100102", api, param);
            }
        });
    }

    private MtopResult<T> createResponse(MtopResponse response, Class<T> responseDataType) {
        MtopResult<T> result = new MtopResult<T>() {
        };
        result.mtopResponse = response;
        // response must not be null, because retCode and retMsg are read from it directly.
        result.retCode = response.getRetCode();
        result.retMsg = response.getRetMsg();

        // Parsing happens only when a type is given and the data JSON has at least one key. The
        // object is turned into a string and re-parsed with fastjson into responseDataType.
        if (response.getDataJsonObject() != null && response.getDataJsonObject().length() != 0 && responseDataType != null) {
            String dataStr = response.getDataJsonObject().toString();

            try {
                T data = JSON.toJavaObject(JSON.parseObject(dataStr), responseDataType);
                if (data != null) {
                    result.data = data;
                }
            } catch (Exception e) {
                // A parse failure is only printed and leaves data null, which onSuccess then
                // treats as a failure when a type was given.
                e.printStackTrace();
            }
        }
        return result;
    }

}
