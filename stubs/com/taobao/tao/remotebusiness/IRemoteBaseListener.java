// Stand-in for the mtop SDK's request listener: success, business error and system error.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.b;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends b {

    void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object context);

    void onError(int requestType, MtopResponse mtopResponse, Object context);

    void onSystemError(int requestType, MtopResponse mtopResponse, Object context);
}
