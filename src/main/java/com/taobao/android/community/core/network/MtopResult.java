/*
 * Holds one request's outcome: the raw MTOP response, its return code and message, and the typed
 * response data.
 */
package com.taobao.android.community.core.network;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopResult<T extends ResponseData> {
    public MtopResponse mtopResponse;
    public String retCode;
    public String retMsg;
    public T data;
}
