package com.taobao.rxm.request;

/**
 * The context of one request, handed to its RequestCallback2 when the request ends.
 */
public class RequestContext {
}
