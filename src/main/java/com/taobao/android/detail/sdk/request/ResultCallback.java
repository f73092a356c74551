/*
 * Two-way callback, with one result type for success and another for failure.
 */
package com.taobao.android.detail.sdk.request;

public interface ResultCallback<T1, T2> {

    void onSuccess(T1 data);

    void onFailure(T2 data);
}
