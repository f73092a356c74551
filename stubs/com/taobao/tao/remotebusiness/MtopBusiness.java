// Stand-in for the mtop SDK's business request: the same request runner as RemoteBusiness, under the
// name the open platform's clients build.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopBusiness {

    private final RemoteBusiness business;

    private MtopBusiness(RemoteBusiness business) {
        this.business = business;
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(RemoteBusiness.build(request));
    }

    public static MtopBusiness build(MtopRequest request, String ttid) {
        return new MtopBusiness(RemoteBusiness.build(request, ttid));
    }

    public MtopBusiness setJsonType(JsonTypeEnum jsonType) {
        business.setJsonType(jsonType);
        return this;
    }

    /** The business line the request is counted under; the server stand-in answers all alike. */
    public MtopBusiness setBizId(int bizId) {
        return this;
    }

    public MtopResponse syncRequest() {
        return business.syncRequest();
    }

    public MtopBusiness registerListener(IRemoteBaseListener listener) {
        business.registeListener(listener);
        return this;
    }

    public void asyncRequest() {
        business.startRequest();
    }

    public void cancelRequest() {
        business.cancelRequest();
    }

    public MtopBusiness useWua() {
        business.useWua();
        return this;
    }

    /** Open-platform auth for the app key; the server stand-in signs nothing and reads neither. */
    public MtopBusiness setNeedAuth(String openAppKey, String authParams, boolean showAuthUI) {
        return this;
    }

    /** Open-platform parameters of the app; the server stand-in reads none. */
    public MtopBusiness addOpenApiParams(String openAppKey, String accessToken) {
        return this;
    }

    /** Request headers; the server stand-in answers from the request's data alone. */
    public MtopBusiness headers(java.util.Map<String, String> headers) {
        return this;
    }

    public static MtopBusiness build(MtopRequest request) {
        return new MtopBusiness(RemoteBusiness.build(request));
    }

    public MtopBusiness reqMethod(mtopsdk.mtop.domain.MethodEnum method) {
        business.reqMethod(method);
        return this;
    }

    public MtopBusiness setConnectionTimeoutMilliSecond(int timeout) {
        business.setConnectionTimeoutMilliSecond(timeout);
        return this;
    }

    /** The unit (data centre) to route to; the server stand-in is one. */
    public MtopBusiness setUnitStrategy(String unitStrategy) {
        return this;
    }

    /** The channel id the request is counted under; the server stand-in answers all alike. */
    public MtopBusiness ttid(String ttid) {
        return this;
    }

    /** The page the request is made from; the server stand-in reads none. */
    public MtopBusiness setPageUrl(String pageUrl) {
        return this;
    }

    public void startRequest() {
        business.startRequest();
    }
}
