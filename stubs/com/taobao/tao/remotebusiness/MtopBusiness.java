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
}
