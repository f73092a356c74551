// Stand-in for the trade SDK's request listener (com.taobao.android.trade.boost.request.mtop): told a
// request's typed result, its business failure or its system failure.
package com.taobao.android.trade.boost.request.mtop;

import mtopsdk.mtop.domain.MtopResponse;

public interface MtopListener<T> {

    void onSuccess(T result);

    void onFailure(MtopResponse response);

    /** A system failure (network, server); a listener that tells it apart overrides it. */
    default void onSystemFailure(MtopResponse response) {
        onFailure(response);
    }
}
