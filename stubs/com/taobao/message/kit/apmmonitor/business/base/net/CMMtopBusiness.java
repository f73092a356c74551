// Stand-in for the message kit's monitored mtop business of a user: a RemoteBusiness (the mtop stand-in) without the
// monitoring.
package com.taobao.message.kit.apmmonitor.business.base.net;

import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class CMMtopBusiness extends RemoteBusiness {

    private CMMtopBusiness(MtopRequest request, String ttid) {
        super(request, ttid);
    }

    public static CMMtopBusiness build(Mtop mtop, IMTOPDataObject request, String ttid, Long userId) {
        return new CMMtopBusiness(ReflectUtil.convertToMtopRequest(request), ttid);
    }
}
