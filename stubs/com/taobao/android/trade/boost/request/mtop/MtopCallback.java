// Stand-in for the trade SDK's request callback (com.taobao.android.trade.boost.request.mtop): told the
// parsed result, or the failed answer.
package com.taobao.android.trade.boost.request.mtop;

public interface MtopCallback<T, E> {

    void onSuccess(T result);

    void onFailure(E error);
}
