/*
 * Response of the asynchronous call, carrying only a request id; the nested class binds the
 * generic Response wrapper to this model.
 */
package com.taobao.taopai.business.cloudcompositor.request.asynccall;

import android.support.annotation.Keep;

import com.taobao.homeai.foundation.mtop.Response;

import java.io.Serializable;

@Keep
public class AsyncCallResponseModel implements Serializable {

    public String requestId;

    public static class AsyncCallResponse extends Response<AsyncCallResponseModel> {
    }
}
