// Stand-in for the trade SDK's request callback (com.taobao.android.trade.boost.request.mtop): told a request's result.
package com.taobao.android.trade.boost.request.mtop;

import mtopsdk.mtop.domain.MtopResponse;

public interface RequestCallback {

    void onSuccess(Object response);

    void onFailure(Object error);

    void onSystemFailure(MtopResponse error);
}
