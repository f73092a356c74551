// Stand-in for the mtop SDK's request listener: success, business error and system error.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {

    void onSystemError(int requestType, MtopResponse mtopResponse, Object context);
}
