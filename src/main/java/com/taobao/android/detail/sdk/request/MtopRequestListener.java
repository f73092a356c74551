package com.taobao.android.detail.sdk.request;

/**
 * Told the result of a detail request made with MtopRequestClient.
 */
public interface MtopRequestListener<T> extends com.taobao.android.trade.boost.request.mtop.MtopRequestListener<T> {

    /** A failed answer or a system error, under the one name the kit's holders take (nothing by default). */
    default void onError(Object error) {
    }

    @Override
    default void onFailure(mtopsdk.mtop.domain.MtopResponse response) {
        onError(response);
    }

    @Override
    default void onSystemFailure(mtopsdk.mtop.domain.MtopResponse response) {
        onError(response);
    }
}
