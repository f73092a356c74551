package com.taobao.rxm.request;

/**
 * Receives a request context.
 */
public interface RequestCallback2 {
    /**
     * Implementations read any outcome from the passed context; no separate value is given.
     */
    void onResult(RequestContext requestContext);
}
