// Stand-in for the mtop SDK's plain request listener: success and error (a system error comes as an error).
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.b;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteListener extends b {

    void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object context);

    void onError(int requestType, MtopResponse mtopResponse, Object context);
}
