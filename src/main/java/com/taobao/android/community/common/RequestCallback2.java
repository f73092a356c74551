/*
 * Callback pair for an asynchronous request, where both outcomes receive the same result type.
 */
package com.taobao.android.community.common;

public interface RequestCallback2<T> {
    void onSuccess(T result);

    void onFailure(T result);
}
