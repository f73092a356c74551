package com.taobao.taopai.business.request;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed answer of one taopai mtop call: the api, version and ret of the answer, and its data
 * parsed into T. Callers parse into a concrete subclass, which fixes T.
 */
public class Response<T> extends BaseOutDo {
    public String api;
    public String v;
    public String[] ret;
    public T data;

    @Override
    public T getData() {
        return data;
    }

    /** Takes the mtop fields (api, version, ret) of another answer; the data stays. */
    public void from(Response<?> other) {
        api = other.api;
        v = other.v;
        ret = other.ret;
    }
}
