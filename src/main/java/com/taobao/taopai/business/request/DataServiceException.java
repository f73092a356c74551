package com.taobao.taopai.business.request;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * A failed taopai mtop call, with the answer it got (which may be null).
 */
public class DataServiceException extends Exception {
    public final MtopResponse response;

    public DataServiceException(MtopResponse response) {
        super(response == null ? "no response" : response.getRetCode() + ": " + response.getRetMsg());
        this.response = response;
    }

    public MtopResponse getResponse() {
        return response;
    }
}
