package com.taobao.android.detail.sdk.request;

/**
 * Told the result of a detail request made with MtopRequestClient.
 */
public interface MtopRequestListener<T> extends com.taobao.android.trade.boost.request.mtop.MtopRequestListener<T> {
}
