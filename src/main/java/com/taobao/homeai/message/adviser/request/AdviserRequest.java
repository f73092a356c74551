/*
 * Sends three remote adviser calls and reports each outcome to the AdviserCallback given at
 * construction: a pre-check that reads a display flag, a render call that fetches service-time and
 * phone details, and an appointment booking. Each send method builds a request, sets it to GET
 * with the app TTID, registers an anonymous IRemoteBaseListener and starts it, so results arrive
 * later through onSuccess, onError or onSystemError. Parsing reads the "data" object inside the
 * response's data JSON, using optBoolean and optString so missing keys fall back to false or "".
 * With a null callback, responses are still logged but nothing is reported.
 */
package com.taobao.homeai.message.adviser.request;

import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.util.TaoHelper;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这里封装了会话接口的各种请求function
 */
public class AdviserRequest {

    /**
     * Every method has an empty default body, so a subclass overrides only the results it cares
     * about. Being abstract, it must be subclassed, typically anonymously, even though it declares
     * no abstract methods.
     */
    public abstract static class AdviserCallback {
        public void onPreCheck(boolean result) {
        }

        /**
         * remoteSuccess is true only when onSuccess found a "data" object. result is the server's
         * "res" flag, and desc is either the server's text or a fixed failure message.
         */
        public void onAppointment(boolean remoteSuccess, boolean result, String desc) {
        }

        /**
         * On any failure path remoteSuccess and inServiceTime are false and all four strings are
         * null. On success, an absent string key arrives as "" rather than null.
         */
        public void onCallRender(boolean remoteSuccess, boolean inServiceTime, String servicePhone, String mobile,
                                 String modifyAgreementDesc, String outOfServiceTimeInfo) {
        }
    }

    /**
     * May be null; every listener branch checks it before calling.
     */
    private AdviserCallback callback;

    public AdviserRequest(AdviserCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Sends only the logged-in user id. The answer arrives asynchronously through onPreCheck and
     * is never returned from this method.
     */
    public void sendPreCheck() {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", LoginHelper.getInstance().getUserId());
        
        MtopCommonExecuteRequest request = new MtopCommonExecuteRequest();
        request.API_NAME = "mtop.taobao.tphome.cattery.call.preCheck";
        request.paramMap = paramsMap;
        TLog.loge(MsgLogUtil.typeBc, "ImAdviser", "preCheck sendEnterRequest params:" + paramsMap.toString());
        // The builder returned by reqMethod is cast back to RemoteBusiness because registeListener
        // is called on that type.
        RemoteBusiness built = (RemoteBusiness) RemoteBusiness
                .build(request, TaoHelper.getTTID()).reqMethod(MethodEnum.GET);
        built.registeListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "adviser preCheck request onSystemError, response:" + mtopResponse.toString(), true);
                // onSystemError and onError both report false, so a caller cannot tell a transport
                // failure from a server "display": false.
                if (callback != null) {
                    callback.onPreCheck(false);
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    // When the response or its data JSON is null, nothing is logged and onPreCheck
                    // is not called.
                    if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "adviser preCheck request onSuccess, response:" + mtopResponse.toString(), true);
                        if (callback != null) {
                            boolean result = false;
                            if (mtopResponse.getDataJsonObject() != null) {
                                JSONObject dataJson = mtopResponse.getDataJsonObject().optJSONObject("data");
                                if (dataJson != null) {
                                    // For example, {"data":{"display":true}} yields true. A
                                    // missing "data" object or a missing "display" key yields
                                    // false.
                                    result = dataJson.optBoolean("display", false);
                                }
                            }
                            callback.onPreCheck(result);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure lands here, is only printed, and the callback is not called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "adviser preCheck request onSuccess, response:" + mtopResponse.toString(), true);
                if (callback != null) {
                    callback.onPreCheck(false);
                }
            }
        }).startRequest(MtopCommonExecuteRequest.class);
    }

    /**
     * renderChannel is sent as the service source and shopId as extInfo. The parsed fields come
     * back through onCallRender.
     */
    public void sendCallRender(String renderChannel, String shopId) {
        MtopTphomeCallRenderRequest request = new MtopTphomeCallRenderRequest();
        request.setServiceSource(renderChannel);
        request.setExtInfo(shopId);
        RemoteBusiness built = (RemoteBusiness) RemoteBusiness
                .build(request, TaoHelper.getTTID()).reqMethod(MethodEnum.GET);
        built.registeListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "adviser callRender request onSystemError, response:" + mtopResponse.toString(), true);
                if (callback != null) {
                    callback.onCallRender(false, false, null, null, null, null);
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "adviser callRender request onSuccess, response:" + mtopResponse.toString(), true);
                        if (callback != null) {
                            boolean inServiceTime = false;
                            String modifyAgreementDesc = null;
                            String outOfServiceTimeInfo = null;
                            String servicePhone = null;
                            String mobile = null;
                            if (mtopResponse.getDataJsonObject() != null) {
                                JSONObject dataJson = mtopResponse.getDataJsonObject().optJSONObject("data");
                                // A response without a "data" object is reported as a failure,
                                // with remoteSuccess false. The return skips the success call
                                // below.
                                if (dataJson == null) {
                                    callback.onCallRender(false, false, null, null, null, null);
                                    return;
                                }
                                if (dataJson != null) {
                                    // For example,
                                    // {"data":{"inServiceTime":false,"servicePhone":"x"}} gives
                                    // inServiceTime false, servicePhone "x", and "" for the other
                                    // three strings.
                                    inServiceTime = dataJson.optBoolean("inServiceTime", false);
                                    modifyAgreementDesc = dataJson.optString("modifyAgreementDesc", "");
                                    outOfServiceTimeInfo = dataJson.optString("outOfServiceTimeInfo", "");
                                    servicePhone = dataJson.optString("servicePhone", "");
                                    mobile = dataJson.optString("mobile", "");
                                }
                            }
                            // remoteSuccess is true here even when inServiceTime is false. The
                            // server answered, and the caller decides what an out-of-hours reply
                            // means.
                            callback.onCallRender(true, inServiceTime, servicePhone, mobile, modifyAgreementDesc, outOfServiceTimeInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "adviser callRender request onSuccess, response:" + mtopResponse.toString(), true);
                if (callback != null) {
                    callback.onCallRender(false, false, null, null, null, null);
                }
            }
        }).startRequest();
    }

    /**
     * The mobile number, channel and shop id go on the appointment request. The outcome is
     * reported once through onAppointment, or not at all on the parse failures noted below.
     */
    public void sendAppointment(String mobile, String renderChannel, String shopId) {
        MtopTphomeCallAppointmentRequest request = new MtopTphomeCallAppointmentRequest();
        request.setServiceSource(renderChannel);
        request.setExtInfo(shopId);
        request.setMobile(mobile);
        RemoteBusiness built = (RemoteBusiness) RemoteBusiness
                .build(request, TaoHelper.getTTID()).reqMethod(MethodEnum.GET);
        built.registeListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "adviser appointment request onSystemError, response:" + mtopResponse.toString(), true);
                if (callback != null) {
                    // A fixed user-facing failure message is passed as desc, so the caller always
                    // has text to show on this path.
                    callback.onAppointment(false, false, "抱歉，预约失败，请稍后重试");
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "adviser appointment request onSuccess, response:" + mtopResponse.toString(), true);
                        if (callback != null) {
                            boolean result = false;
                            String desc = null;
                            if (mtopResponse.getDataJsonObject() != null) {
                                JSONObject dataJson = mtopResponse.getDataJsonObject().optJSONObject("data");
                                if (dataJson == null) {
                                    callback.onAppointment(false, false, "抱歉，预约失败，请稍后重试");
                                    return;
                                }
                                if (dataJson != null) {
                                    // For example, {"data":{"res":false,"desc":"d"}} gives
                                    // onAppointment(true, false, "d"). The server was reached but
                                    // declined, and desc carries its reason.
                                    result = dataJson.optBoolean("res", false);
                                    desc = dataJson.optString("desc", "");
                                }
                            }
                            callback.onAppointment(true, result, desc);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "adviser appointment request onSuccess, response:" + mtopResponse.toString(), true);
                // Unlike the other failure paths, onError parses the error response and reports
                // remoteSuccess false together with the server's own "res" and "desc". If the data
                // JSON is null, nothing is reported.
                if (callback != null && mtopResponse.getDataJsonObject() != null) {
                    try {
                        // getJSONObject throws JSONException when "data" is absent. That exception
                        // is caught below, so in that case no callback is made.
                        JSONObject dataJson = mtopResponse.getDataJsonObject().getJSONObject("data");
                        if (dataJson != null) {
                            boolean result = dataJson.optBoolean("res", false);
                            String desc = dataJson.optString("desc", "");
                            callback.onAppointment(false, result, desc);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).startRequest();
    }

}
