// Stand-in for the trade SDK's request listener (com.taobao.android.trade.boost.request.mtop): the type a
// request client keeps its listener under; each of the listener's other names reads it. Its
// implementations take the failure as a plain object (the MtopResponse).
package com.taobao.android.trade.boost.request.mtop;

import mtopsdk.mtop.domain.MtopResponse;

public interface RequestListener<T> extends MtopRequestListener<T>, DescWeexController<T> {

    void onFailure(Object error);

    @Override
    default void onFailure(MtopResponse response) {
        onFailure((Object) response);
    }
}
