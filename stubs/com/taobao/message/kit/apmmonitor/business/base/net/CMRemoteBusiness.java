// Stand-in for the message kit's monitored mtop call: a RemoteBusiness (the mtop stand-in) without the monitoring.
package com.taobao.message.kit.apmmonitor.business.base.net;

import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.MtopRequest;

public class CMRemoteBusiness extends RemoteBusiness {

    private CMRemoteBusiness(MtopRequest request, String ttid) {
        super(request, ttid);
    }

    public static CMRemoteBusiness build(MtopRequest request, String ttid) {
        return new CMRemoteBusiness(request, ttid);
    }
}
