package com.taobao.wopccore.network;

import mtopsdk.mtop.domain.MtopResponse;

/** Hears an asynchronous request's result. */
public interface RequestListener<T> {

    void onSuccess(T data);

    void onFailure(MtopResponse response);
}
