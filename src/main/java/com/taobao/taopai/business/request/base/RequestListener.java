package com.taobao.taopai.business.request.base;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Answer of one taopai mtop request (see AbsMtopRequestClient).
 */
public interface RequestListener<T> {

    /** The answer's data; null when the answer had no body. */
    void onSuccess(T data);

    /** A business or system error; the response may be null. */
    void onError(MtopResponse response);

    /** An answer kept from an earlier request, before the fresh one. */
    default void onCache(T data) {
    }
}
