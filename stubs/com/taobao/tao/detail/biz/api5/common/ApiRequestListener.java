// Stand-in for the detail SDK's request listener (com.taobao.tao.detail.biz.api5.common).
package com.taobao.tao.detail.biz.api5.common;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface ApiRequestListener {
    void onSuccess(BaseOutDo outDo);

    void onFailure(MtopResponse response);
}
